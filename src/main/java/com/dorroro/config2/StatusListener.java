/*
 * Callback that receives a status byte together with a log message.
 */
package com.dorroro.config2;

public interface StatusListener {
	public void onStatus(byte status, String logMessage);
}
