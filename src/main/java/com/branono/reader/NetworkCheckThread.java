/*
 * Runs the background loop that keeps the manager's server list fresh. While the manager is
 * started and the network is up, it refetches the list when the saved copy is older than
 * updateInterval or the list is empty. It then sleeps on the shared monitor for up to 30 minutes.
 */
package com.branono.reader;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class NetworkCheckThread extends Thread {
	final ReaderManager2 owner;
	private long lastUpdate = 0;

	public NetworkCheckThread(ReaderManager2 owner) {
		super();
		this.owner = owner;
		setName("BACKGROUND-NET-CHACK-THREAD");
	}

	@Override
	public void run() {
		try {
			String str;
			Log.e(ReaderManager2.TAG, "进入管控线程");
			str = "进入管控线程";
			outer:
			do {
				Logger3.log(str);
				while (!owner.needsStart) {
					boolean state = owner.isNetworkAvailable(ReaderManager2.context);
					if (state) {
						SharedPreferences sp = ReaderManager2.context.getSharedPreferences(
								"READERMANAGER_SERVER_LIST", 0);
						lastUpdate = sp.getLong("UPDATE_TIME", 0);
						Log.i(ReaderManager2.TAG, "lastUpdateListTime:" + lastUpdate);
						// UPDATE_TIME is written by saveServers, and its default of 0 forces a
						// fetch on the first pass; Math.abs makes a saved time far in the future
						// count as stale too.
						if (Math.abs(System.currentTimeMillis() - lastUpdate) > owner.updateInterval
								|| owner.servers == null
								|| owner.servers.size() == 0) {
							Log.i(ReaderManager2.TAG, "update_list");
							owner.fetchServerList(false);
						}
						try {
							synchronized (owner.monitor) {
								// NetworkReceiver notifies this monitor when connectivity returns,
								// which cuts the 30-minute wait short.
								owner.monitor.wait(1800000L);
							}
						} catch (InterruptedException e) {
							ThrowableExtension.printStackTrace(e);
						}
						continue;
					}
					str = "网络不可用";
					// Jumps back to the top so the new message is logged, then rechecks the
					// network at once without waiting.
					continue outer;
				}
				break;
			} while (true);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		Logger2.log(ReaderManager2.TAG, "退出管控系统");
	}
}
