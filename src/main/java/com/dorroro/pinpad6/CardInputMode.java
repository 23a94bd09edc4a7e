/*
 * Card input modes, with lookup by exact constant name and a fresh copy of all values.
 */
package com.dorroro.pinpad6;

/*
	定义卡输入模式。
*/		
public enum CardInputMode {
	SWIPER,
	ICCARD,
	CHECK_TRACK,
	DISABLE;
	public static CardInputMode fromName(final String name) {
		return java.lang.Enum.valueOf(CardInputMode.class, name);
	}
	public static CardInputMode[] allValues() {
		return CardInputMode.values().clone();
	}
}
