package com.dorroro.screen;

/**
 * The font sizes of a screen: Chinese character width and height, then character width and height.
 */
public class DeviceInfo2 {

	private final int chineseWidth;
	private final int chineseHeight;
	private final int charWidth;
	private final int charHeight;

	public DeviceInfo2(int chineseWidth, int chineseHeight, int charWidth, int charHeight) {
		this.chineseWidth = chineseWidth;
		this.chineseHeight = chineseHeight;
		this.charWidth = charWidth;
		this.charHeight = charHeight;
	}

	@Override
	public String toString() {
		return "font(" + chineseWidth + "x" + chineseHeight + "," + charWidth + "x" + charHeight + ")";
	}
}
