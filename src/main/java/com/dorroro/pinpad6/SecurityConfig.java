/*
 * Holds one value from each of the six key sound enums, passed to startConfiguredPinInput. All six
 * are set together in the constructor, cannot change afterwards and may be null, since nothing
 * checks them. Three of the enums offer off, on and conditional settings, while the switch and
 * toggle offer only off and on.
 */
package com.dorroro.pinpad6;

public class SecurityConfig {
	private KeySoundLevel keySoundLevel;
	private KeySoundToggle keySoundToggle;
	private KeySoundSwitch keySoundSwitch;
	private KeySoundMode keySoundMode;
	private KeySoundPolicy keySoundPolicy;
	private KeySoundState keySoundState;
	
	public SecurityConfig(KeySoundLevel keySoundLevel, KeySoundToggle keySoundToggle,
						  KeySoundSwitch keySoundSwitch, KeySoundMode keySoundMode,
						  KeySoundPolicy keySoundPolicy,KeySoundState keySoundState) {
		this.keySoundLevel = keySoundLevel;
		this.keySoundToggle = keySoundToggle;
		this.keySoundSwitch = keySoundSwitch;
		this.keySoundMode = keySoundMode;
		this.keySoundPolicy = keySoundPolicy;
		this.keySoundState = keySoundState;
	}
	
	public KeySoundLevel getKeySoundLevel() {
        return this.keySoundLevel;
    }
	
	public KeySoundToggle getKeySoundToggle() {
        return this.keySoundToggle;
    }
	
	public KeySoundSwitch getKeySoundSwitch() {
        return this.keySoundSwitch;
    }
	
	public KeySoundMode getKeySoundMode() {
        return this.keySoundMode;
    }
	
	public KeySoundPolicy getKeySoundPolicy() {
        return this.keySoundPolicy;
    }
	
	public KeySoundState getKeySoundState() {
        return this.keySoundState;
    }
}
