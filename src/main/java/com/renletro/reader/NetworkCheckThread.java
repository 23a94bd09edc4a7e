/*
 * Background thread that keeps the manager's server list current. While manager.stopped is false
 * and the network is available, it reads the last update time from the "READERMANAGER_SERVER_LIST"
 * preferences. It calls getService(false) when that time is older than updateInterval or the list
 * is null or empty, then waits on manager.lock for up to 30 minutes. It exits once stopped is set.
 */
package com.renletro.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 获取服务清单线程
 * 
 * 
 */
class NetworkCheckThread extends Thread {

	final ReaderManagerService manager;

	private long lastUpdateTime = 0l;

	public NetworkCheckThread(ReaderManagerService manager) {
		this.manager = manager;
		setName("BACKGROUND-NET-CHACK-THREAD");
	}

	@Override
	public void run() {

		try {
			String msg = "";
			Log.e(ReaderManagerService.TAG,
					msg = "进入管控线程");
			outer:
			while (true) {
				DebugLog.writeLog(msg);
				while (!manager.stopped) {
					if (manager.isNetWorkEnable(ReaderManagerService.context)) {
						SharedPreferences preferences = ReaderManagerService.context
								.getSharedPreferences("READERMANAGER_SERVER_LIST",
										Context.MODE_PRIVATE);

						lastUpdateTime = preferences.getLong("UPDATE_TIME", 0l);
						Log.i(ReaderManagerService.TAG, "lastUpdateListTime:"
								+ lastUpdateTime);
						// Math.abs also treats a stored time in the future as stale; for example,
						// an update 10 minutes from now counts as more than a 5-minute interval.
						if (Math.abs(System.currentTimeMillis() - lastUpdateTime) > manager.updateInterval
								|| manager.serverList == null
								|| manager.serverList.size() == 0) {
							Log.i(ReaderManagerService.TAG,
									"update_list");
							manager.getService(false);
						} 
					} else {
						msg=("网络不可用");
						// With no network, control returns to the outer loop, logs the message and
						// checks again at once without waiting on the lock.
						continue outer;
					}
					try {
						synchronized (manager.lock) {
							// Waits at most 1,800,000 ms; a notify on manager.lock starts the next
							// check early.
							manager.lock.wait(30 * 60 * 1000L);
						}

					} catch (InterruptedException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				// Reached only after the inner loop sees stopped, which ends the thread.
				break;
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		com.branono.reader.Logger2.log(ReaderManagerService.TAG,
				"退出管控系统");
	}
}
