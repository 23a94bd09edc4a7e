/*
 * Distinguishes primitive from constructed tags; fromName maps an exact constant name to its
 * value.
 */
package com.dorroro.emv9;

public enum TagEncoding {

	PRIMITIVE, CONSTRUCTED;

	public static TagEncoding fromName(String encoding) {
		return TagEncoding.valueOf(TagEncoding.class, encoding);
	}

	public static TagEncoding[] allValues() {
		return TagEncoding.values().clone();
	}

}
