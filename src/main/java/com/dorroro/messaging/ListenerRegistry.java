/*
 * Adds and removes Listener objects and offers a flush operation.
 */
package com.dorroro.messaging;

public interface ListenerRegistry {

	void addListener(Listener l);

	void removeListener(Listener l);

	void flush();
}
