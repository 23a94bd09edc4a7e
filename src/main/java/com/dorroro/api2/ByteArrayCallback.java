/*
 * Callback interface that receives one byte array per onData call.
 */
package com.dorroro.api2;

public interface ByteArrayCallback {
	void onData(byte[] data);
}
