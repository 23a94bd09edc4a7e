/*
 * Consumer side of FileWatcher: waits on pendingEvents, the path-to-WatchTarget map that
 * WatchEventThread fills and notifies, then prints the kind and path of each expired target whose
 * file still exists and removes that entry.
 */
package com.dorroro.demo;

import java.io.File;
import java.nio.file.WatchEvent;
import java.util.ArrayList;
import java.util.Collection;

class EventPrinterThread extends Thread {
	final FileWatcher registry;

	EventPrinterThread(FileWatcher registry) {
		this.registry = registry;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Collection<WatchTarget> targets = new ArrayList<WatchTarget>();
				synchronized (registry.pendingEvents) {
					while (registry.pendingEvents.size() == 0)
						registry.pendingEvents.wait();
					targets.addAll(registry.pendingEvents.values());
				}
				for (WatchTarget target : targets) {
					if (!target.isExpired())
						continue;
					WatchEvent.Kind kind = target.takeKind();
					File file = new File(target.path);
					if (kind != null && file.exists())
						System.out.printf("%s %s%n", kind, target.path);
					synchronized (registry.pendingEvents) {
						registry.pendingEvents.remove(target.path);
					}
				}
				// Unexpired targets keep the map non-empty, so wait is skipped and this pause
				// stops the loop from spinning.
				sleep(20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
