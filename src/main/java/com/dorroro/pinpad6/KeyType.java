/*
 * Key types passed to loadKey; lookup by exact name and a copied array of all values.
 */
package com.dorroro.pinpad6;

/*
	定义密钥类型。
*/		
public enum KeyType {
	TR31_TYPE,			
	TRANSFERKEY_TYPE,   
	SELFKEY_TYPE,		
	MAINKEY_TYPE;		
	public static KeyType fromName(final String name) {
		return java.lang.Enum.valueOf(KeyType.class, name);
	}
	public static KeyType[] allValues() {
		return KeyType.values().clone();
	}
}
