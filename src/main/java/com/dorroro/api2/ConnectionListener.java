/*
 * Receives the connection lifecycle: connected, disconnected, or an error message.
 */
package com.dorroro.api2;

public interface ConnectionListener {
	void onError(String message);
	void onDisconnected();
	void onConnected();
}
