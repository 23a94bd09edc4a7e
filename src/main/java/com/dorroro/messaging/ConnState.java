/*
 * Lists connection states; fromName looks a constant up by its exact name and throws
 * IllegalArgumentException for an unknown one.
 */
package com.dorroro.messaging;

/**
 * Enumeration object that represents connection state.
 *
 */
public enum ConnState {

	NOT_INIT,
	PREPARED,
	BUSY,
	CLOSED;

	public static ConnState fromName(String substanceName) {
		return valueOf(ConnState.class, substanceName);
	}

	public static ConnState[] copyValues() {
		return values().clone();
	}

}
