/*
 * Takes settled files from the monitor's readyFiles in arrival order. For each watched path in
 * FileMonitor.listenersByPath whose path and extension filter match a file, it runs that path's
 * listeners on FileMonitor.executor, so slow listeners do not block dispatch.
 */
package com.dorroro.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class TriggerThread extends Thread {
	final NativeFileMonitor owner;

	TriggerThread(NativeFileMonitor owner) {
		this.owner = owner;
		setName("NativeFileMonitor-Trigger-Thread");
		setDaemon(true);
	}

	public void run() {
		while (true) {
			try {
				File file;
				synchronized (this.owner.readyFiles) {
					while (this.owner.readyFiles.size() == 0) {
						this.owner.readyFiles.wait();
					}
					file = this.owner.readyFiles.remove(0);
				}

				if (file != null) {
					final String relpath = file.getAbsolutePath();

					synchronized (FileMonitor.listenersByPath) {
						Iterator entries = FileMonitor.listenersByPath.entrySet().iterator();

						while (entries.hasNext()) {
							Map.Entry me = (Map.Entry) entries.next();
							final WatchedPath path = (WatchedPath) me.getKey();
							boolean ignored = false;
							// The check compares a copy of the prefix list against the file path
							// with backslashes turned to slashes, so prefixes use forward slashes.
							Iterator prefixes = (new ArrayList(FileMonitor.ignoredPrefixes)).iterator();

							while (prefixes.hasNext()) {
								String prefix = (String) prefixes.next();
								if (relpath.replace('\\', '/').startsWith(prefix)) {
									ignored = true;
									break;
								}
							}

							if (!ignored) {
								// A missing or empty extension list accepts every file; otherwise
								// the lowercased extension must be in the list.
								List extensions = (List) FileMonitor.extensionFilters.get(path);
								if (path.matchesPath(relpath)
										&& ((extensions == null) || (extensions.size() == 0) || (extensions.contains(
												FileUtil.getExtension(file.getName()).toLowerCase())))) {
									final List listeners = (List) me.getValue();
									FileMonitor.executor.execute(new Runnable() {
										public void run() {
											try {
												// An exception from one listener ends this loop, so
												// the remaining listeners of this entry are not
												// called for this file.
												Iterator iterator = listeners.iterator();

												while (iterator.hasNext()) {
													FileWatchEntry fwe = (FileWatchEntry) iterator.next();
													fwe.getListener().onChange(file);
												}
											} catch (Exception e1) {
												TriggerThread.this.owner.log.error("", e1);
											}

										}
									});
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Errors are logged and the loop goes on to the next file.
				this.owner.log.error("", e);
			}
		}
	}
}
