/*
 * Callbacks through which SwipeDevice reports connection, signal start and stop, info, data and
 * card events.
 */
package com.dorroro.di;

public interface SwipeListener {

	void onDisconnected(SwipeEvent event);
	void onConnected(SwipeEvent event);

	void onStarted(SwipeEvent event);
	void onStopped(SwipeEvent event);

	void onInfo(SwipeEvent event);
	void onData(SwipeEvent event);
	void onEvent(SwipeEvent event);
}
