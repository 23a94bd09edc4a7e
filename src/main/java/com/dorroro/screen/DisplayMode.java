/*
 * Normal or reversed display; toString returns the Chinese label instead of the constant name, so
 * fromName must be given the name, not the label.
 */
package com.dorroro.screen;

/* 
	定义屏幕显示模式：正显、反显。
*/		
public enum DisplayMode {
	NORMAL("屏幕正显"),
	REVARSAL("屏幕反显");
	private String label;
	private DisplayMode(final String label) {
		this.label = label;
	}
	public static DisplayMode fromName(final String name) {
		return java.lang.Enum.valueOf(DisplayMode.class, name);
	}
	public static DisplayMode[] allValues() {
		return DisplayMode.values().clone();
	}
	@Override
	public String toString() {
		return this.label;
	}
}
