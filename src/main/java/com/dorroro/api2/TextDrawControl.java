package com.dorroro.api2;

/**
 * DrawControl with buffered byte writes and reads, a start call, and text drawing typed by enums.
 */
public interface TextDrawControl extends DrawControl {
	void writeBuffer(byte[] data, int length);
	int readBuffer(byte[] buffer, int length);
	void start();
	void drawText(String text, ItemKind kind, ImageSize size, FontStyle style, Alignment alignment);
}
