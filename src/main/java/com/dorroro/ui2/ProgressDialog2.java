/*
 * Shows a modal, undecorated progress dialog while a Task runs on a daemon worker thread, then
 * returns the task's result to the caller. One shared instance is reused: runTaskWithOptions first
 * applies the options (size, bar range, message, center component, centered position), then
 * execute shows the dialog, which stays open until run, in its finally block, queues the hide.
 * setProgress and setMessage update the shared bar and label, as demo's task does while it works.
 * The task and result fields are shared between the showing thread and the worker.
 */
package com.dorroro.ui2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog2 extends JDialog implements
		Runnable {
	private static final ProgressOptions DEFAULT_OPTIONS = new ProgressOptions();   
	/** 控件实例 */
	private static ProgressDialog2 INSTANCE = new ProgressDialog2();
	private Task task;
	private final Object lock = new Object();
	/**
	 * Reset by startThread before each run and set by the worker once the task has finished.
	 */
	private boolean done = false;
	/**
	 * Return value of the latest task; execute reads it after the modal show returns.
	 */
	private Object result = null;
	private JLabel messageLabel = new JLabel("");
	private JProgressBar progressBar = new JProgressBar();    

	private ProgressOptions options = DEFAULT_OPTIONS;
	/**
	 * Center component from the current options, kept so the next applyOptions can remove it
	 * before adding another.
	 */
	private JComponent content = null;
	private Container contentPane = null;   

	/**
	 * 私有构造器,单例模式
	 */
	private ProgressDialog2() {
		this.setModal(true);    
		this.setUndecorated(true);
		this.setTitle("请稍候");
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);     
		JPanel panel=new JPanel();
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		this.setContentPane(panel);
		this.contentPane = getContentPane();   
        this.contentPane.setLayout(new BorderLayout());
        this.contentPane.setBackground(Color.white);
		this.progressBar.setBorderPainted(false);
		JPanel statsPanel=new JPanel(new GridLayout(2,1));   
		statsPanel.add(this.progressBar);
		statsPanel.add(this.messageLabel);   
		this.contentPane.add(statsPanel,BorderLayout.SOUTH);    
	}   

	public static Object runTask(Task task) {
		return runTaskWithOptions(task, null);
	}   

	public static Object runTaskWithOptions(Task task,
			ProgressOptions options) {
		INSTANCE.applyOptions(options == null ? DEFAULT_OPTIONS : options);
		return INSTANCE.execute(task);
	}

	private void startThread() {
		this.done = false;
		Thread thread = new Thread(this);
		// A daemon worker does not keep the JVM alive if the rest of the program exits.
		thread.setDaemon(true);
		thread.start();
	}

	public static void setProgress(int progress){
		INSTANCE.progressBar.setValue(progress);
	}

	private void applyOptions(ProgressOptions options) {
		this.setSize(options.getWidth(), options.getHeight());
		this.progressBar.setValue(0);
		this.progressBar.setMaximum(options.getMaximum());
		this.progressBar.setMinimum(0);
		this.progressBar.setVisible(options.isVisible());
		// Any maximum of zero or below, such as the -1 a ProgressOptions constructor sets, gives
		// an animated indeterminate bar; demo sets 100, giving a 0 to 100 bar.
		this.progressBar.setIndeterminate(this.progressBar.getMaximum() <= 0); 

		this.messageLabel.setText(options.getMessage());
		if (this.content != null) {    
			this.contentPane.remove(content);
			this.content = null;
		}   

		this.content = options.getContent();
		if (this.content != null) {      
			this.contentPane.add(this.content,BorderLayout.CENTER);
		}    
		// Must follow setSize, because centering uses the window's current width and height.
		SwingUtils.positionWindow(this, SwingUtils.CENTER);
	}     

	public static void setMessage(String message){
		INSTANCE.messageLabel.setText(message);
	}     

	public static void demo(String[] args) throws Exception {
		ProgressOptions options = new ProgressOptions();
		options.setMaximum(100);
		String result = (String) runTaskWithOptions(new Task() {
			@Override
			public Object call() {
				return runSteps();
			}  

			public String runSteps() {
				try {
					for (int i = 1; i <= 100; i++) {
						//在这里你可以任意处理耗时方法，操作完毕，注意调用setProgress、setMessage方法来更新进度和信息。    
						setMessage("已完成 " + (i * 100 / 100) + "%");
						setProgress(i);
						Thread.sleep(100);
					}
				} catch (Exception ex) {
				}   
				return "Done.";
			}    
		}, options);  

		System.out.println(result);
		System.exit(0); 
	}  

	private Object execute(Task task) {
		// Off the event thread the caller blocks inside invokeAndWait until the dialog has closed,
		// then reads result.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				// Shown from the event thread, where run's queued hide can only come after the show.
				SwingUtilities.invokeAndWait(() -> execute(task));
			} catch (Exception e) {
				// ignore.
			}
			return this.result;
		}
		this.task = task;
		// The worker starts before the show; a modal setVisible(true) keeps dispatching events
		// while it blocks, so the hide queued by run still gets processed.
		startThread();
		// 阻塞.
		setVisible(true);
		return this.result;
	}

	@Override
	public void run() {
		// The lock monitor must be held for the notifyAll call in the finally block.
		synchronized (this.lock) {
			try {  
				// A failing task gives no result, not the previous task's.
				this.result = null;
				if (this.task == null) {
					this.result = null;
				} else {
					this.result = this.task.call();
				}
			} catch (Exception e) {
				// ignore.
			} finally {//注意必须实现finally
				// In finally, so the blocked execute call returns even when the task throws. Queued on
				// the event thread, so a task that ends before the dialog shows still hides it.
				this.done = true;
				this.lock.notifyAll();
				SwingUtilities.invokeLater(() -> setVisible(false));
			}
		}
		// Drops the finished task so the shared instance does not keep it referenced.
		this.task = null;
	}

}
