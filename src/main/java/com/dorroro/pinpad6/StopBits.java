/*
 * Serial stop-bit settings of two, one and a half, or one; name lookup and a copied array of
 * values.
 */
package com.dorroro.pinpad6;

/*
	定义停止位。
*/		
public enum StopBits {
	STOP_BIT_TWO,
	STOP_BIT_ONE_POINT_FIVE,
	STOP_BIT_ONE;
	
	public static StopBits fromName(final String name) {
		return java.lang.Enum.valueOf(StopBits.class, name);
	}
	
	public static StopBits[] allValues() {
		return StopBits.values().clone();
	}
}
