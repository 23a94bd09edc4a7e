package com.dorroro.screen;

/**
 * The size of a screen in pixels and its colour mode.
 */
public class DeviceStatus {

	private final int pixelWidth;
	private final int pixelHeight;
	private final ScreenColorMode colorMode;

	public DeviceStatus(int pixelWidth, int pixelHeight, ScreenColorMode colorMode) {
		this.pixelWidth = pixelWidth;
		this.pixelHeight = pixelHeight;
		this.colorMode = colorMode;
	}

	@Override
	public String toString() {
		return "lcd(" + pixelWidth + "x" + pixelHeight + "," + colorMode + ")";
	}
}
