/*
 * Polling scanner used when native watching is unavailable. Each cycle it sleeps, then, while
 * holding FileMonitor.listenersByPath, walks a copy of the registered paths and collects files
 * that are new or changed against FileMonitor.fileStates. For each path it submits a task to
 * FileMonitor.executor that records the new state and calls the matching listeners. Setting
 * stopped, which finalize does, ends the loop at its next check.
 */
package com.dorroro.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

class MonitorTask implements Runnable {

	boolean stopped = false;

	@Override
	protected void finalize() throws Throwable {
		synchronized (FileMonitor.listenersByPath) {
			FileMonitor.log.debug("销毁文件监听器");
			stopped = true;
		}
	}

	@Override
	public void run() {
		final SvnFilter svnFilter = new SvnFilter();
		Thread.currentThread().setName("File-Monitor-Java");
		while (!stopped) {
			try {
				// Waits at least one second even if pollInterval is lower; an interrupt ends the
				// thread.
				Thread.sleep(FileMonitor.pollInterval >= 1000 ? FileMonitor.pollInterval : 1000);
			} catch (Exception e) {
				return;
			}
			if (stopped)
				return;
			long now = System.currentTimeMillis();
			synchronized (FileMonitor.listenersByPath) {
				try {
					// WatchedFile keys, missing paths and paths under an ignored prefix are
					// skipped.
					for (Map.Entry<WatchedPath, List> e : new HashMap<WatchedPath, List>(
							FileMonitor.listenersByPath).entrySet()) {
						final File path = e.getKey();
						if (path instanceof WatchedFile)
							continue;
						final List watchers = e.getValue();
						final Collection files;
						if (!path.exists()) {
							continue;
						}
						boolean ignored = false;
						for (String ig : (Vector<String>) FileMonitor.ignoredPrefixes) {
							if (path.getAbsolutePath().replace('\\', '/')
									.startsWith(ig)) {
								ignored = true;
								break;
							}
						}
						if (ignored) {
							continue;
						}
						if (path.isFile()) {
							FileState oldState = (FileState) FileMonitor.fileStates
									.get(path.getAbsolutePath().replace(
											'\\', '/'));
							if (oldState == null
									|| oldState.isChanged(path)) {
								files = new ArrayList();
								files.add(path);
							} else {
								files = null;
							}
						} else {
							final List list = (List) FileMonitor.extensionFilters
									.get(path);
							// Both accept variants apply one rule. When the list is non-empty, the
							// lower-cased name must end with a listed extension, and the file must
							// be new or changed. Example: with [".xml"], "Map.XML" passes the
							// extension test.
							IOFileFilter filenameFilter = new IOFileFilter() {

								@Override
								public boolean accept(File dir, String name) {
									File file = new File(dir, name);
									// only files with one of the watched extensions pass
									if (list != null && !list.isEmpty()) {
										boolean matched = false;
										for (String extension : (List<String>) list) {
											if (name.toLowerCase()
													.endsWith(extension)) {
												matched = true;
												break;
											}
										}
										if (!matched)
											return false;
									}
									FileState fs = (FileState) FileMonitor.fileStates
											.get(file.getAbsolutePath()
													.replace('\\', '/'));
									return fs == null || fs.isChanged(file);
								}

								@Override
								public boolean accept(File file) {
									if (list != null && !list.isEmpty()) {
										boolean matched = false;
										for (String extension : (List<String>) list) {
											if (file.getName().toLowerCase()
													.endsWith(extension)) {
												matched = true;
												break;
											}
										}
										if (!matched)
											return false;
									}
									FileState fs = (FileState) FileMonitor.fileStates
											.get(file.getAbsolutePath()
													.replace('\\', '/'));
									return fs == null || fs.isChanged(file);
								}
							};
							// svnFilter filters directories, so .svn folders are not descended
							// into.
							files = FileUtils.listFiles(path,
									filenameFilter, svnFilter);
						}

						if (files != null) {
							FileMonitor.executor.execute(new Runnable() {

								@Override
								public void run() {
									for (Iterator iterator = files
											.iterator(); iterator
											.hasNext();) {
										File file = (File) iterator.next();
										String key = file
												.getAbsolutePath().replace(
														'\\', '/');
										// Checked again because another queued task may already
										// have recorded this file. The state is saved before
										// listeners run, so a failing listener does not cause the
										// file to be reported again.
										FileState oldState = (FileState) FileMonitor.fileStates
												.get(key);
										if (oldState == null
												|| oldState
														.isChanged(file)) {
											if (oldState == null) {
												FileMonitor.fileStates.put(key,
														new FileState(file));
											} else {
												oldState.update(file);
											}
											String ext = FileUtil
													.getExtension(file
															.getName());
											for (Iterator watcherIterator = watchers
													.iterator(); watcherIterator
													.hasNext();) {
												FileWatchEntry watcher = (FileWatchEntry) watcherIterator
														.next();
												// A listener's exception is logged and the rest
												// still run; a 20 ms pause follows every entry,
												// matched or not.
												if (watcher
														.matchesExtension(ext))
													try {
														watcher.getListener()
																.onChange(
																		file);
													} catch (Exception e) {
														FileMonitor.log.error("处理文件失败",
																e);
													}
												try {
													Thread.sleep(20);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
							});
						}
						// The 100 ms pause per path happens while holding the lock, so
						// registration waits for the whole pass.
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					return;
				} catch (Throwable e) {
					FileMonitor.log.error("文件监听失败", e);
				}
			}
		}
	}
}
