/*
 * Key schemes passed to the PIN and key derivation calls; lookup by exact name, and allValues
 * returns a copy.
 */
package com.dorroro.pinpad6;

/*
	定义密钥体系。
*/		
public enum KeyScheme {
	MKSK,
	DUKPT,
	FIXED,
	FIXED_BEIJING_LAKAL,
	MKSK_SHANGHAI_LAKAL,
	FIXED_HANYIN;
	
	public static KeyScheme fromName(final String name) {
		return java.lang.Enum.valueOf(KeyScheme.class, name);
	}
	
	public static KeyScheme[] allValues() {
		return KeyScheme.values().clone();
	}
}
