/*
 * Keys reported by an in-progress PinInputEvent, with name lookup and copied values.
 */
package com.dorroro.pinpad6;

public enum PinKey {
	ENTER,
	BACKSPACE;
	public static PinKey fromName(final String name) {
		return java.lang.Enum.valueOf(PinKey.class, name);
	}
	public static PinKey[] allValues() {
		return PinKey.values().clone();
	}
}
