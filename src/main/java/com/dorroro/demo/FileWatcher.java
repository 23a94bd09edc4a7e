/*
 * Watches a directory and everything under it for file creation, deletion and modification through
 * the default file system's WatchService. registerTree registers a root, and on its first call
 * starts a WatchEventThread and an EventPrinterThread, each handed this watcher. WatchTarget reads
 * debounceMillis through its owner reference.
 */
package com.dorroro.demo;

import com.sun.nio.file.ExtendedWatchEventModifier;
import com.dorroro.console.ExitPrompt;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件目录监控
 * 类名称:FileWatcher
 */
public class FileWatcher {

	private WatchEventThread eventProcessor;
	WatchService watchService;
	/**
	 * Quiet window in milliseconds. WatchTarget.isExpired counts a target as expired once more
	 * than this has passed since its last event.
	 */
	long debounceMillis = 100;
	Map pendingEvents = new HashMap();

	public static void main(String[] args) throws Exception {
		FileWatcher watcher = new FileWatcher();
		watcher.registerTree(new File("E:\\"));
		ExitPrompt.waitForAnswer("请按回车键退出", "quit");
	}
	
	FileWatcher() throws IOException {
		watchService = FileSystems.getDefault().newWatchService();
	}
	
	void registerTree(File root) throws IOException {
		// FILE_TREE is a JDK-specific modifier that extends the registration to all subdirectories
		// of the root, not just its direct entries.
		Paths.get(root.getAbsolutePath()).register(watchService,
			new WatchEvent.Kind[] {
			StandardWatchEventKinds.ENTRY_CREATE,
			StandardWatchEventKinds.ENTRY_DELETE,
			StandardWatchEventKinds.ENTRY_MODIFY },
			ExtendedWatchEventModifier.FILE_TREE);
		// The two threads start only on the first registration, so later calls add roots to the
		// same watch service without starting more threads.
		if (eventProcessor == null) {
			eventProcessor = new WatchEventThread(this);
			eventProcessor.start();
			new EventPrinterThread(this).start();
		}
	}
	
	
}
