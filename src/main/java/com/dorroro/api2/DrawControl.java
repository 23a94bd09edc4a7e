/*
 * Releasable drawing surface: it places text and images by position, alignment, style, size and
 * color, reports text events to an IndexedStringCallback, and can be cleared or flushed.
 */
package com.dorroro.api2;

public interface DrawControl extends Releasable {
	/**
	 * The align, style and size codes take the separate ranges 0–2, 3–5 and 6–8, so one int value
	 * belongs to only one group.
	 */
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 2;
	public static final int SIZE_LARGE = 8;
	public static final int SIZE_MEDIUM = 7;
	public static final int SIZE_SMALL = 6;
	public static final int STYLE_BOLD = 4;
	public static final int STYLE_ITALIC = 5;
	public static final int STYLE_NORMAL = 3;

	void setTextListener(IndexedStringCallback callback);
	void drawAligned(String text, int style, Alignment align);
	void setColor(int color);
	void clear();
	void drawText(String text, int size, int style, int color);
	void setText(String text);
	void drawImage(byte[] data, Alignment align);
	int getLineCount();
	void setPosition(float x, float y);
	void flush();
}
