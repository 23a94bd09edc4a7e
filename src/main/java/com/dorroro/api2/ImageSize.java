package com.dorroro.api2;

/**
 * Four ordered sizes from SMALL to EXTRALARGE, with exact-name lookup and a copied value list.
 */
public enum ImageSize {
	SMALL,
	MEDIUM,
	LARGE,
	EXTRALARGE;

	public static ImageSize fromName(String name) {
		return Enum.valueOf(ImageSize.class, name);
	}

	public static ImageSize[] allValues() {
		return values().clone();
	}
}
