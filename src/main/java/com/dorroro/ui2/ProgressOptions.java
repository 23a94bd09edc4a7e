/*
 * Settings read by ProgressDialog2: dialog size, message text, bar maximum and visibility, and a
 * center component. The no-argument constructor overrides the field initializers with 300 by 200,
 * a visible bar, maximum -1 and a label holding a classpath icon; the other constructor keeps
 * those values but swaps the content.
 */
package com.dorroro.ui2;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * 进度选项
 */
public class ProgressOptions {
	/**对话框宽*/
	private int width;
	/**对话框高*/
	private int height;
	/**显示在底部进度条的详细信息*/
	private String message="正在处理，请稍候......";
	/**进度条的最大值*/
	private int maximum=100;
	/**表明进度条是一个确定的处理还是自适应属性（不停动画）*/
	private boolean indeterminate=false;
	/**进度条是否可见*/
	private boolean visible=true;
	/**显示在窗体中间的内容面板，缺省显示GIF动画*/
	private JComponent content=null;
	
	
	public ProgressOptions(){
		setIndeterminate(false);
		setWidth(300);
		setHeight(200);
		setVisible(true);
		// The dialog treats any maximum of zero or below as indeterminate, so callers set a
		// positive value for a filling bar.
		setMaximum(-1);
		setContent(new JLabel(SwingUtils.loadIcon("com/renletro/foundation/desktop/ui/working.gif")));
	}
	
	public ProgressOptions(JComponent content){
		this();
		// A null content here makes the dialog show no center component.
		this.content=content;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setContent(JComponent content) {
		this.content = content;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public JComponent getContent() {
		return content;
	}
	
	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public boolean isIndeterminate() {
		return indeterminate;
	}
	
	public String getMessage() {
		return message;
	}
	
	public int getMaximum() {
		return maximum;
	}
}
