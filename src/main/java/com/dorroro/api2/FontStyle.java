package com.dorroro.api2;

/**
 * Normal, bold and italic styles, looked up by exact constant name or listed as a copy.
 */
public enum FontStyle {
	NORMAL,
	BOLD,
	ITALIC;

	public static FontStyle fromName(String name) {
		return Enum.valueOf(FontStyle.class, name);
	}

	public static FontStyle[] allValues() {
		return values().clone();
	}
}
