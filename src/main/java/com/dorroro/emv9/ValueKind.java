/*
 * Lists length kinds for tag values; fromName needs an exact constant name.
 */
package com.dorroro.emv9;

public enum ValueKind {

	FIXED, SCOPE, VAR;

	public static ValueKind fromName(String kind) {
		return ValueKind.valueOf(ValueKind.class, kind);
	}

	public static ValueKind[] allValues() {
		return ValueKind.values().clone();
	}

}
