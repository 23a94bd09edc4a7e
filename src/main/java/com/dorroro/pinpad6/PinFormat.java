/*
 * PIN formats passed to the PIN entry calls; fromName looks up by exact name and allValues returns
 * a copy.
 */
package com.dorroro.pinpad6;

/*
	定义密码输入格式。
*/		
public enum PinFormat {
	USE_ACCOUNT,		
	USE_ACCT_HASH,	
	UNUSE_ACCOUNT,	
	THREE_DIMENSIONS,	
	YINJIA,			
	PINBLOCK;
	public static PinFormat fromName(final String name) {
		return java.lang.Enum.valueOf(PinFormat.class, name);
	}
	public static PinFormat[] allValues() {
		return PinFormat.values().clone();
	}
}
