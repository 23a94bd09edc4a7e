/*
 * Measures one server's delay for testServers and reports that it has finished through the shared
 * counter.
 */
package com.branono.reader;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class ServerCheckThread extends Thread {
	final ReaderManager2 owner;
	final ReaderConfig server;
	final CompletionCounter counter;

	ServerCheckThread(ReaderManager2 owner, ReaderConfig server,
			CompletionCounter ct) {
		super();
		this.owner = owner;
		this.server = server;
		this.counter = ct;
	}

	@Override
	public void run() {
		while (owner.paused) {
			try {
				sleep(1000L);
			} catch (InterruptedException ex) {
				ThrowableExtension.printStackTrace(ex);
			}
		}
		int interval = owner.measureDelay(server, 3);
		// A failed or zero measurement is stored as Integer.MAX_VALUE, so the comparator sorts
		// that server after any measured one.
		server.setInterval(interval <= 0 ? 0x7fffffff : interval);
		Logger2.log(ReaderManager2.TAG, "网络检测结果  " + server.getAddress() + "   \t"
				+ server.getInterval() + "毫秒");
		// Incrementing and notifying under the counter's lock pairs with testServers checking
		// isDone under the same lock, so no completion is missed.
		synchronized (counter) {
			counter.increment();
			counter.notifyAll();
		}
	}
}
