/*
 * Callback that reports a status code together with either a text message or raw bytes.
 */
package com.dorroro.comm;

public interface Callback2 {
	public void onStatus(int status, String message);
	public void onStatus(int status, byte[] data);
}
