/*
 * Receives four parameterless events: connected, disconnected, error and completion.
 */
package com.dorroro.api;

public interface CallbackListener {
	void onConnected();
	void onDisconnected();
	void onError();
	void onComplete();

}
