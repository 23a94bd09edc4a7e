/*
 * Logger2 that writes error, info and warn messages through android.util.Log under a fixed tag.
 * DelegatingLogger creates it when no factory logger is available.
 */
package com.dorroro.logging;

import android.util.Log;

/**
 * 
 * Android日志记录实现
 */
class AndroidLogger implements Logger2 {
	private String tag;
	
	AndroidLogger(String tag) {
		this.tag = tag;
	}

	@Override
	public void error(String message) {
		Log.e(tag, message);
	}

	@Override
	public void error(String message, Throwable thr) {
		Log.e(tag, message, thr);
	}

	@Override
	public void info(String message) {
		Log.i(tag, message);
	}

	@Override
	public void info(String message, Throwable thr) {
		Log.i(tag, message, thr);
	}

	@Override
	public void warn(String message) {
		Log.w(tag, message);
	}

	@Override
	public boolean isLoggable() {
		// Always false, even though error, info and warn still write.
		return false;
	}

	@Override
	public void warn(String message, Throwable thr) {
		Log.w(tag, message, thr);
	}

	/**
	 * Debug output is dropped, with or without a Throwable.
	 */
	@Override
	public void debug(String message) {
	}

	@Override
	public void debug(String message, Throwable thr) {
		
	}

}
