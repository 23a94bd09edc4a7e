/*
 * Key categories taken by transferKey; fromName throws IllegalArgumentException for an unknown
 * name and allValues returns a copy.
 */
package com.dorroro.pinpad6;

/*
	定义密钥分类。
*/		
public enum KeyCategory {
	TR31_BLOCK,
	ENCRYPT_TMK,
	PRIVATE_KEY,
	MAIN_KEY,
	TRANSPORT_KEY,
	ICCARD;

	public static KeyCategory fromName(final String name) {
		return java.lang.Enum.valueOf(KeyCategory.class, name);
	}
	public static KeyCategory[] allValues() {
		return KeyCategory.values().clone();
	}
}
