/*
 * Three horizontal alignments; fromName needs the exact constant name, and allValues returns a
 * copy.
 */
package com.dorroro.api2;

public enum Alignment {
	LEFT,
	CENTER,
	RIGHT;

	public static Alignment fromName(String name) {
		return Enum.valueOf(Alignment.class, name);
	}

	public static Alignment[] allValues() {
		return values().clone();
	}
}
