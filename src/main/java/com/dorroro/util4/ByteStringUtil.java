package com.dorroro.util4;

/**
 * Bytes as a line of text and back: hex digits, with no line breaks.
 */
public final class ByteStringUtil {

	private ByteStringUtil() {
	}

	public static String encode(byte[] data) {
		return ByteConverter.bytesToHex(data);
	}

	public static byte[] decode(String text) {
		return ByteConverter.hexToBytes(text);
	}
}
