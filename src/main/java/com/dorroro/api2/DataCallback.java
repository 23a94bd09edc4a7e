/*
 * Receives two strings with a byte payload, or a success flag with a message.
 */
package com.dorroro.api2;

public interface DataCallback {
	void onBytes(String first, String second, byte[] data);
	void onStatus(boolean success, String message);
}
