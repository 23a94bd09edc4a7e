/*
 * Two key sound settings held by SecurityConfig; fromName needs the exact name and allValues
 * returns a copy.
 */
package com.dorroro.pinpad6;

public enum KeySoundToggle {
	TURNOFF_KEYSOUND,		
	TURNON_KEYSOUND;
	public static KeySoundToggle fromName(final String name) {
		return java.lang.Enum.valueOf(KeySoundToggle.class, name);
	}
	public static KeySoundToggle[] allValues() {
		return KeySoundToggle.values().clone();
	}
}
