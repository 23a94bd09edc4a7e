/*
 * Listens for connectivity broadcasts. When the network is up, it clears the manager's two check
 * timestamps and notifies the shared monitor, so the waiting check thread rechecks at once.
 */
package com.branono.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
	final ReaderManager2 owner;

	NetworkReceiver(ReaderManager2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null) {
			return;
		}
		try {
			if (!owner.isNetworkAvailable(context)) {
				return;
			}
			owner.lastCheck = 0L;
			owner.lastAttempt = 0L;
			synchronized (owner.monitor) {
				owner.monitor.notify();
			}
		} catch (Exception ex) {
			Logger2.log(ReaderManager2.TAG, "检查失败", ex);
		}
	}
}
