package com.dorroro.api2;

/**
 * Kind enum with the single constant SONG, exact-name lookup and a copied value list.
 */
public enum PlayableKind {
	SONG;

	public static PlayableKind fromName(String name) {
		return Enum.valueOf(PlayableKind.class, name);
	}

	public static PlayableKind[] allValues() {
		return values().clone();
	}
}
