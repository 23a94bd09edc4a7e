/*
 * Three key sound settings held by SecurityConfig; name lookup is exact, and allValues returns a
 * fresh copy.
 */
package com.dorroro.pinpad6;

public enum KeySoundState {
	TURNOFF_KEYSOUND,		
	TURNON_KEYSOUND,		
	TURNON_CONDITION;
	public static KeySoundState fromName(final String name) {
		return java.lang.Enum.valueOf(KeySoundState.class, name);
	}
	public static KeySoundState[] allValues() {
		return KeySoundState.values().clone();
	}
}
