/*
 * Outcomes of a key operation, carried in KeyOperationResult; fromName throws
 * IllegalArgumentException on unknown names and allValues returns a copy.
 */
package com.dorroro.pinpad6;

/*
	定义密钥状态信息。
*/		
public enum KeyStatus {
	SUCCESS,						
	FAILED,							
	KCV_ERROR,						
	ERROR,							
	KEY_INDEX_ERROR,				
	MAINKEY_LENGTH_ERROR,			
	UNKNOW_TR31_ERROR;
	public static KeyStatus fromName(final String name) {
		return java.lang.Enum.valueOf(KeyStatus.class, name);
	}
	public static KeyStatus[] allValues() {
		return KeyStatus.values().clone();
	}
}
