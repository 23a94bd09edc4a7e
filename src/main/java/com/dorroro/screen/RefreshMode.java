/*
 * Manual or automatic refresh, passed to setRefreshMode; toString returns the label, so fromName
 * must receive the constant name rather than that text.
 */
package com.dorroro.screen;

/* 
	定义屏幕刷新方式。
*/		
public enum RefreshMode {
	MANUAL("手动刷新"),
	AUTOMATIC("自动刷新");
	private String label;
	private RefreshMode(final String label) {
		this.label = label;
	}
	public static RefreshMode fromName(final String name) {
		return java.lang.Enum.valueOf(RefreshMode.class, name);
	}
	public static RefreshMode[] allValues() {
		return RefreshMode.values().clone();
	}
	@Override
	public String toString() {
		return this.label;
	}
}
