/*
 * Registers itself as the default uncaught exception handler when built, hands each crash to the
 * subclass's handleCrash on a new Looper thread, then kills the process.
 */
package com.dorroro.card2;

import android.os.Looper;
import android.util.Log;

public abstract class CrashReporter implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	/**
	 * Initializers run before the constructor body, so this holds the earlier default handler
	 * before this object replaces it.
	 */
	private Thread.UncaughtExceptionHandler previousHandler = Thread
			.getDefaultUncaughtExceptionHandler();

	public CrashReporter() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private boolean reportCrash(final Throwable e) {
		if (e == null) {
			return true;
		}

		// Hand the crash to the subclass on a thread with its own Looper
		new Thread() {
			public void run() {
				Looper.prepare();
				handleCrash(e);
				Looper.loop();
			}
		}.start();
		return true;
	}

	public abstract void handleCrash(Throwable e);

	public void uncaughtException(Thread thread, Throwable ex) {
		if (!reportCrash(ex) && previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		} else {
			// reportCrash returns true on every path, so this branch runs: handleCrash's thread
			// gets three seconds before the process is killed.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

}
