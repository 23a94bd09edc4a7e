/*
 * Outcomes of the menu display calls; fromName looks up by exact name and allValues returns a
 * copy.
 */
package com.dorroro.screen;

/* 
	屏幕类设备的显示结果。
*/		
public enum DisplayResult {
	SUCCESS,
	NO_MENU,
	MAC_ERROR,
	PARSE_ERROR;
	public static DisplayResult fromName(final String name) {
		return java.lang.Enum.valueOf(DisplayResult.class, name);
	}
	public static DisplayResult[] allValues() {
		return DisplayResult.values().clone();
	}
}
