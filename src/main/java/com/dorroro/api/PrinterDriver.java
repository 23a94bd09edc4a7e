package com.dorroro.api;

import android.graphics.Bitmap;

/**
 * Declares a printer driver: initialize it, set alignment, print text into a box, print bitmaps at
 * a position or with a mode or flag, write raw or command bytes alone or with a prefix, feed and
 * cut.
 */
public interface PrinterDriver {
	/**
	 * The nine codes run in sequence and equal the character values of 'A' through 'I'; for
	 * example, CODE_C is 67, the value of 'C'.
	 */
	int CODE_A = 65;
	int CODE_B = 66;
	int CODE_C = 67;
	int CODE_D = 68;
	int CODE_E = 69;
	int CODE_F = 70;
	int CODE_G = 71;
	int CODE_H = 72;
	int CODE_I = 73;
	void initPrinter() throws Exception;
	void setAlignment(int value) throws Exception;
	void printText(int x, int y, int width, int height, String data) throws Exception;
	void printImage(int x, int y, int width, Bitmap bitmap) throws Exception;
	void printBitmap(Bitmap bitmap) throws Exception;
	/**
	 * The three overloads that follow printBitmap differ only in the extra int or boolean they
	 * take.
	 */
	void printBitmapMode(Bitmap bitmap, int mode) throws Exception;
	void printBitmapFlag(Bitmap bitmap, boolean flag) throws Exception;
	void writeBytes(byte[] data) throws Exception;
	void writeBytePair(byte[] prefix, byte[] buffer) throws Exception;
	void feed() throws Exception;
	void printBitmapAt(Bitmap bitmap, int value) throws Exception;
	void writeRaw(byte[] data) throws Exception;
	void writeRawPair(byte[] prefix, byte[] buffer) throws Exception;
	void cut() throws Exception;
	void writeCommand(byte[] command) throws Exception;
	void writeData(byte[] data) throws Exception;

}
