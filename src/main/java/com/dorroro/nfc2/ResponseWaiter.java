/*
 * Waits briefly for a card reply in one slot of the response map, polling while holding the
 * session's lock.
 */
package com.dorroro.nfc2;

import java.util.Map;
import java.util.concurrent.Callable;

public final class ResponseWaiter implements Callable {
	private int retries = 0;
	private Map responses;
	private int slot;
	private BluetoothCardSession session;

	ResponseWaiter(BluetoothCardSession owner, BluetoothCardSession session, Map responses, int slot) {
		this.responses = responses;
		this.slot = slot;
		this.session = session;
	}

	@Override
	public final Object call() throws Exception {
		synchronized (this.session) {
			// A reply counts as ready once it exists with at least two bytes; otherwise it sleeps
			// 12 ms and stops after the second sleep, about 24 ms. An interrupted sleep is logged
			// and not counted.
			while (this.responses.get(this.slot) == null || ((byte[]) this.responses.get(this.slot)).length < 2) {
				try {
					Thread.sleep(12);
					int i = this.retries + 1;
					this.retries = i;
					if (i >= 2) {
						break;
					}
				} catch (InterruptedException e) {
					SenterLog.error("SENTER.NFC_CARD_LOG", "Interrupted!");
				}
			}
			// A present but short reply is still returned; only a missing one throws.
			if (this.responses.get(this.slot) == null) {
				throw new Exception("NFC卡读取失败!");
			}
		}
		return this.responses.get(this.slot);
	}
}
