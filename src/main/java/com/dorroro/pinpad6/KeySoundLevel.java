/*
 * Three key sound settings held by SecurityConfig; fromName looks up by exact name and allValues
 * returns a copy.
 */
package com.dorroro.pinpad6;

public enum KeySoundLevel {
	TURNOFF_KEYSOUND,		
	TURNON_KEYSOUND,		
	TURNON_CONDITION;
	public static KeySoundLevel fromName(final String name) {
		return java.lang.Enum.valueOf(KeySoundLevel.class, name);
	}
	public static KeySoundLevel[] allValues() {
		return KeySoundLevel.values().clone();
	}
}
