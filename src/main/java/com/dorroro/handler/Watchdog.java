/*
 * Restarts the service when packets stop arriving. Each processed packet records the time; a
 * thread started at class load checks once a second. After more than 5000 ms of silence it resets
 * the marker to -1 and restarts. The watch is armed only by the first packet.
 */
package com.dorroro.handler;

import com.renletro.idcardreader.control.ServiceController;
import com.dorroro.net2.Processor;
import com.dorroro.packet3.Packet;

public class Watchdog implements Processor {
	static volatile Long lastActivityMillis = -1l;

	static {
		new Thread() {
			@Override
			public void run() {
				while (true) {
					if (lastActivityMillis > 0 &&
							(System.currentTimeMillis() - lastActivityMillis > 5000L)) {
						lastActivityMillis = -1l;
						ServiceController.INSTANCE.restart();
					}
					try {
						sleep(1000L);
					} catch (Exception ignore) {
					}
				}
			}
		}.start();
	}

	@Override
	public Packet process(Packet packet) {
		lastActivityMillis = System.currentTimeMillis();
		return packet;
	}
}
