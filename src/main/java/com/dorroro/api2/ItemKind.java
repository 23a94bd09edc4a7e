package com.dorroro.api2;

/**
 * Kind enum with the single constant SONG, exact-name lookup and a copied value list.
 */
public enum ItemKind {
	SONG;

	public static ItemKind fromName(String name) {
		return Enum.valueOf(ItemKind.class, name);
	}

	public static ItemKind[] allValues() {
		return values().clone();
	}
}
