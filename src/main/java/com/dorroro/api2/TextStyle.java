package com.dorroro.api2;

/**
 * Normal, bold and italic text styles, with exact-name lookup and a copied value list.
 */
public enum TextStyle {
	NORMAL,
	BOLD,
	ITALIC;

	public static TextStyle fromName(String name) {
		return Enum.valueOf(TextStyle.class, name);
	}

	public static TextStyle[] allValues() {
		return values().clone();
	}
}
