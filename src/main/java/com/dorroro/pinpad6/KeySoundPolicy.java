/*
 * Three key sound settings held by SecurityConfig; fromName needs the exact name and allValues
 * returns a copy.
 */
package com.dorroro.pinpad6;

public enum KeySoundPolicy {
	TURNOFF_KEYSOUND,		
	TURNON_KEYSOUND,		
	TURNON_CONDITION;
	public static KeySoundPolicy fromName(final String name) {
		return java.lang.Enum.valueOf(KeySoundPolicy.class, name);
	}
	public static KeySoundPolicy[] allValues() {
		return KeySoundPolicy.values().clone();
	}
}
