/*
 * Watches a directory by polling with Commons IO: the monitor asks the observer to check once per
 * 1000 ms. The observer compares each scan with its previous snapshot and calls the matching
 * method of the shared static listener. Each create, change or delete method prints an action
 * label with the bare file or directory name, not the full path.
 */
package com.dorroro.demo;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

/*
1. 继承FileAlterationListener,表示文件夹监听器还需要一个观察者,保存被监听的文件绝对路径,用于判断事件
2. new观察者的时候需要指定需要监听的路径
3. addListener 将监听器添加到观察者中
4. addObserver 将观察者添加到监视器中
5. 启动监视器
 */
public class FolderWatchListener implements FileAlterationListener{

	static FolderWatchListener listener = new FolderWatchListener();
	
	public static void main(String[] args) throws Exception{
		//每隔1秒去扫描一遍目录
		FileAlterationMonitor monitor = new FileAlterationMonitor(1000);

		// The observer takes its snapshots of this directory. Each monitor pass compares the new
		// snapshot against the last one to decide which callbacks fire.
		FileAlterationObserver observer = new FileAlterationObserver("F:/Temp/2014/03");

		observer.addListener(listener);

		monitor.addObserver(observer);

		// Polling runs on the monitor's own thread, so the process keeps running after main
		// returns.
		monitor.start();

	}
	
	@Override
	public void onDirectoryCreate(File directory) {
		System.out.println("创建了文件夹："+directory.getName());
	}

	/**
	 * Called at the start and end of every check pass; both are left empty.
	 */
	@Override
	public void onStart(FileAlterationObserver observer) {}

	@Override
	public void onDirectoryChange(File directory) {
		System.out.println("修改文件夹："+directory.getName());
	}

	@Override
	public void onStop(FileAlterationObserver observer) {}

	@Override
	public void onDirectoryDelete(File directory) {
		System.out.println("删除文件夹："+directory.getName());
	}

	@Override
	public void onFileCreate(File file) {
		System.out.println("创建文件："+file.getName());
	}

	@Override
	public void onFileChange(File file) {
		System.out.println("修改文件："+file.getName());
	}

	@Override
	public void onFileDelete(File file) {
		System.out.println("删除文件："+file.getName());
	}
	
	

}
