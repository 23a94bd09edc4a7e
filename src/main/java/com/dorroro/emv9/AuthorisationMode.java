/*
 * Lists the authorisation modes and maps names to them.
 */
package com.dorroro.emv9;

public enum AuthorisationMode {
	OFFLINE, OFFLINE_ONLY, ONLINE, EC_ONLINE;

	/**
	 * Needs the exact constant name; any other name throws IllegalArgumentException.
	 */
	public static AuthorisationMode fromName(String mode) {
		return AuthorisationMode.valueOf(AuthorisationMode.class, mode);
	}

	public static AuthorisationMode[] allValues() {
		return AuthorisationMode.values().clone();
	}

}
