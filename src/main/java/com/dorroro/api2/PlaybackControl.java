package com.dorroro.api2;

/**
 * DrawControl extended with speed, start and finish calls, raw buffer writes, and text drawing
 * typed by enums, plus a measure call that returns an int array.
 */
public interface PlaybackControl extends DrawControl {
	void setSpeed(double speed);
	void drawStyledText(String text, PlayableKind kind, TextSize size, TextStyle style);
	void writeBuffer(byte[] data, int length);
	int[] measureText(String text, PlayableKind kind, TextSize size, TextStyle style);
	void start();
	void finish();
}
