/*
 * Turns each two bytes into one character through ByteReader and trims the result; an odd last
 * byte is ignored.
 */
package com.dorroro.card6;

import com.dorroro.util5.ByteReader;

public class TextDecoder {
	public static String decodeBytes(byte[] lineBytes){
		int size = lineBytes.length;
		String sLine = "";
		for(int i = 0; i + 1 < size; i += 2){
			sLine += (char)ByteReader.readNumber(false, i, 2, lineBytes);
		}
		return sLine.trim();
	}
}
