/*
 * Monochrome or color screen type; toString returns the label rather than the constant name, so
 * round-tripping through fromName needs name() instead.
 */
package com.dorroro.screen;

/* 
	定义屏幕颜色类型：黑白屏、彩屏。
*/		
public enum ScreenColorMode {
	BLACKWHITE("黑白屏"),
	COLOR("彩屏");
	private String label;
	private ScreenColorMode(final String label) {
		this.label = label;
	}
	public static ScreenColorMode fromName(final String name) {
		return java.lang.Enum.valueOf(ScreenColorMode.class, name);
	}
	public static ScreenColorMode[] allValues() {
		return ScreenColorMode.values().clone();
	}
	@Override
	public String toString() {
		return this.label;
	}
}
