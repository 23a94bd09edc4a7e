/*
 * Three key sound settings held by SecurityConfig; lookup by exact constant name, and allValues
 * returns a new array.
 */
package com.dorroro.pinpad6;

public enum KeySoundMode {
	TURNOFF_KEYSOUND,		
	TURNON_KEYSOUND,		
	TURNON_CONDITION;
	public static KeySoundMode fromName(final String name) {
		return java.lang.Enum.valueOf(KeySoundMode.class, name);
	}
	public static KeySoundMode[] allValues() {
		return KeySoundMode.values().clone();
	}
}
