/*
 * Lists the four tag classes; fromName throws IllegalArgumentException for a name matching no
 * constant.
 */
package com.dorroro.emv9;

public enum TagClass {

	UNIVERSAL, APPLICATION, CONTEXT_SPECIFIC, PRIVATE;

	public static TagClass fromName(String name) {
		return TagClass.valueOf(TagClass.class, name);
	}

	public static TagClass[] allValues() {
		return TagClass.values().clone();
	}

}
