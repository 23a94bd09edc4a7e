/*
 * Two key sound settings held by SecurityConfig; lookup by exact name, and allValues returns a
 * copy.
 */
package com.dorroro.pinpad6;

public enum KeySoundSwitch {
	TURNOFF_KEYSOUND,		
	TURNON_KEYSOUND;
	public static KeySoundSwitch fromName(final String name) {
		return java.lang.Enum.valueOf(KeySoundSwitch.class, name);
	}
	public static KeySoundSwitch[] allValues() {
		return KeySoundSwitch.values().clone();
	}
}
