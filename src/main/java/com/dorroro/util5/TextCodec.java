package com.dorroro.util5;

import java.util.Base64;

/**
 * Binary data as Base64 text, for keys kept in text files. Decoding skips line breaks.
 */
public class TextCodec {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
