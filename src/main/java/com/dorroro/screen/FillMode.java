/*
 * Full fill or outline only, used by PictureRectangle; toString gives the label, so use name()
 * when a value must go back through fromName.
 */
package com.dorroro.screen;

/* 
	定义填充方式。
*/		
public enum FillMode {
	FULL("全填充"),
	RIM("仅边框");
	private String label;
	private FillMode(final String label) {
		this.label = label;
	}
	public static FillMode fromName(final String name) {
		return java.lang.Enum.valueOf(FillMode.class, name);
	}
	public static FillMode[] allValues() {
		return FillMode.values().clone();
	}
	@Override
	public String toString() {
		return this.label;
	}
}
