package com.dorroro.io;

import java.io.File;
import java.nio.file.WatchEvent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 文件变动检测线程，包含20毫秒缓冲
 */
class CheckerThread extends Thread {
	final NativeFileMonitor owner;

	CheckerThread(NativeFileMonitor owner) {
		this.owner = owner;
		setName("NativeFileMonitor-Checker-Thread");
		setDaemon(true);
	}

	public void run() {
		try {

			while (true) {
				ArrayList<PendingEvent> events = new ArrayList();
				// Snapshot under the lock so the monitor thread can keep recording while entries
				// are checked.
				synchronized (this.owner.pendingEvents) {
					while (this.owner.pendingEvents.size() == 0) {
						this.owner.pendingEvents.wait();
					}
					events.addAll(this.owner.pendingEvents.values());
				}

				Iterator iterator = events.iterator();
				while (iterator.hasNext()) {
					PendingEvent event = (PendingEvent) iterator.next();
					if (event.isSettled()) {
						synchronized (this.owner.pendingEvents) {
							// Removed first, so a later event starts a new entry.
							this.owner.pendingEvents.remove(event.path);
						}

						WatchEvent.Kind kind = event.consumeKind();
						File file = new File(event.path);
						// Files gone by the end of the quiet period are never passed on, including
						// deleted ones.
						if ((kind == null) || (!file.exists())) {
							continue;
						}
						// As in the scan mode, a file whose state is already known (such as a
						// module's .ini that the loader has just read) is passed on only when it
						// has changed since.
						FileState state = (FileState) FileMonitor.fileStates.get(file.getAbsolutePath().replace('\\', '/'));
						if (state != null && !state.isChanged(file)) {
							continue;
						}
						FileMonitor.refreshFileState(file);
						this.owner.enqueueFile(file);
					}
				}
				// Polls every 20 ms because nothing wakes this thread when an entry settles.
				sleep(20L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
