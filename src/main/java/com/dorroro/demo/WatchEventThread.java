/*
 * Producer side of FileWatcher: takes signalled keys from its WatchService and records each kept
 * event, timestamped, on one WatchTarget per absolute path in pendingEvents, waking
 * EventPrinterThread; the thread stops once a key cannot be reset.
 */
package com.dorroro.demo;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

class WatchEventThread extends Thread {
	final FileWatcher registry;

	WatchEventThread(FileWatcher registry) {
		this.registry = registry;
		// As a daemon it does not keep the JVM running once the other threads end.
		this.setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (true) {
				WatchKey watchKey = registry.watchService.take();

				synchronized (registry.pendingEvents) {
					for (WatchEvent<?> event : watchKey.pollEvents()) {

						WatchEvent.Kind<?> kind = event.kind();
						if (StandardWatchEventKinds.OVERFLOW == kind) {
							continue;
						}
						Path path = (Path) event.context();

						File file = new File("E:" + File.separator + path.toString());
						String fullpath = file.getAbsolutePath();
						// skip non-files and hidden entries
						if ((StandardWatchEventKinds.ENTRY_DELETE != kind && !file.isFile()) || fullpath.startsWith(".") || fullpath.indexOf(File.separator + ".") != -1) {
							continue;
						}

						WatchTarget watchTarget = (WatchTarget) registry.pendingEvents.get(fullpath);
						if (watchTarget == null) {
							watchTarget = new WatchTarget(registry, fullpath);
							registry.pendingEvents.put(fullpath, watchTarget);
						}
						watchTarget.addEvent(System.currentTimeMillis(), kind);

						registry.pendingEvents.notifyAll();
					}
				}

				if (!watchKey.reset()) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
