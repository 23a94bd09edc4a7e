package com.dorroro.api2;

/**
 * Four ordered text sizes, SMALL to EXTRALARGE, with exact-name lookup and a copied list.
 */
public enum TextSize {
	SMALL,
	MEDIUM,
	LARGE,
	EXTRALARGE;

	public static TextSize fromName(String name) {
		return Enum.valueOf(TextSize.class, name);
	}

	public static TextSize[] allValues() {
		return values().clone();
	}
}
