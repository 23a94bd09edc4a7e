/*
 * Rectangle drawing item with a state, top-left corner, color and fill mode, all fixed once built.
 * Its toString joins the parts, so the color prints in its hex form and the fill mode as its
 * Chinese label.
 */
package com.dorroro.screen;

public class PictureRectangle implements PictureItem {
	private DisplayMode2 state;   	// 状态
	private int left;				// 左上坐标X
	private int top;				// 左上坐标Y
	private Color2 color;			// 颜色
	private FillMode fillMode;		// 填充方式
	
	public PictureRectangle(final DisplayMode2 state, 
							final int left, 
							final int top,
							final Color2 color, 
							final FillMode fillMode) {
		this.state = state;
		this.left = left;
		this.top = top;
		this.color = color;
		this.fillMode = fillMode;
	}

	@Override
	public DisplayMode2 getState() {
		return this.state;
	}

	public int getLeft() {
		return this.left;
	}

	public int getTop() {
		return this.top;
	}

	public Color2 getColor() {
		return this.color;
	}

	public FillMode getFillMode() {
		return this.fillMode;
	}
	
	@Override
	public String toString() {
		return "picRectangle("+
						this.state + "," + 
						this.left + "," + 
						this.top + "," + 
						this.color + "," + 
						this.fillMode + ")";
	}
}
