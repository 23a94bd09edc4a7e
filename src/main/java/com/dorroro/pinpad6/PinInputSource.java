/*
 * Input sources recorded by PinInputResult; fromName needs the exact name and allValues returns a
 * copy.
 */
package com.dorroro.pinpad6;

/*
	定义输入来源。
*/		
public enum PinInputSource {
	PIN_ENTER,
	SWIPCARD,
	ICCARD;
	public static PinInputSource fromName(final String name) {
		return java.lang.Enum.valueOf(PinInputSource.class, name);
	}
	public static PinInputSource[] allValues() {
		return PinInputSource.values().clone();
	}
}
