/*
 * Static helpers that convert bytes to and from hex text, big- and little-endian ints and
 * charset-encoded strings, plus slicing and joining arrays. The charset helpers return null when
 * the charset is not supported, because encodeString and decodeString swallow that exception and
 * leave their result at null.
 */
package com.dorroro.bridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 字节工具
 */
public class ByteUtils2 {
	private static final String LATIN1 = "ISO-8859-1", GBK_CHARSET = "GBK", GB2312_CHARSET = "GB2312", UTF8_CHARSET = "UTF-8";

	private ByteUtils2() {
	}

	/**
	 * 将16进制字符转成byte
	 * 
	 * @param ch
	 * @return
	 */
	public static byte hexCharValue(char ch) {
		if (ch <= 'f' && ch >= 'a') {
			return (byte) (ch - 'a' + 10);
		} else if (ch <= 'F' && ch >= 'A') {
			return (byte) (ch - 'A' + 10);
		} else if (ch <= '9' && ch >= '0') {
			return (byte) (ch - '0');
		} else {
			// Characters outside 0-9, a-f and A-F fall through to 0, so 'g' parses the same as
			// '0'.
			return 0;
		}
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF stops negative bytes from sign-extending: byte -1 gives "ff", and
			// 0x0A gives "a", which is padded to "0a" and upper-cased to "0A". A null array throws
			// NullPointerException in the for-each.
			String tmp = Integer.toHexString(b & 0xFF);
			if (tmp.length() == 1) {
				sb.append('0');
			}
			sb.append(tmp);
		}
		return sb.toString().toUpperCase();
	}

	public static String decodeString(byte[] data, String charset) {
		String tmp = null;
		try {
			tmp = new String(data, charset);
		} catch (UnsupportedEncodingException ex) {
		}
		return tmp;
	}

	/**
	 * 将一个32bit的int转成大字节序
	 * 
	 * @param value
	 * @return
	 */
	public static byte[] intToBigEndian(int value) {
		byte[] bytes = new byte[4];
		for (int i = 0; i < bytes.length; i++) {
			// Byte i takes the bits shifted right by (3 - i) * 8, so 0x12345678 becomes 12 34 56
			// 78.
			bytes[i] = (byte) ((value >> ((bytes.length - 1 - i) << 3)) & 0xff);
		}
		return bytes;
	}

	/**
	 * 将16进制字符串转byte[]
	 * 
	 * @param hexStr
	 * @return
	 */
	public static byte[] hexToBytes(String hexStr) {

		// The size is taken before padding, and an odd string gets a trailing '0', so "ABC"
		// becomes the bytes AB and C0.
		byte[] target = new byte[(hexStr.length() + 1) / 2];
		if ((hexStr.length() & 1) == 1) {
			hexStr += "0";
		}
		for (int i = 0; i < target.length; i++) {
			byte a = hexCharValue(hexStr.charAt((i << 1) + 1));
			byte b = hexCharValue(hexStr.charAt((i << 1)));
			target[i] = (byte) ((b << 4) | a);
		}
		return target;
	}

	public static byte[] encodeString(String text, String charset) {
		byte[] tmp = null;
		try {
			tmp = text.getBytes(charset);
		} catch (UnsupportedEncodingException ex) {
		}
		return tmp;
	}

	/**
	 * 获取字节数组的中子数组
	 * 
	 * @param src
	 * @param from
	 * @param len
	 * @return
	 */
	public static byte[] subBytes(byte[] src, int from, int len) {
		// A start outside the array returns null. A negative or overlong length is clipped to the
		// rest, so for length 10, from 7, len 5 copies 3 bytes, while len 0 gives an empty array.
		if (from < 0 || src.length <= from) {
			return null;
		}
		if (len < 0 || (src.length < from + len)) {
			len = src.length - from;
		}

		byte[] sink = new byte[len];
		System.arraycopy(src, from, sink, 0, len);
		return sink;
	}

	public static byte[] concat(byte[]... ar) {
		byte[] sink = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < ar.length; i++) {
				// Parts are appended in argument order, and a single null part aborts the whole
				// join with IllegalArgumentException.
				if (ar[i] == null) {
					throw new IllegalArgumentException("");
				}
				bos.write(ar[i]);
			}
			sink = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			sink = null;
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sink;
	}

	/***
	 * 将大字节序转成int
	 * 
	 * @param src
	 * @return
	 */
	public static int bigEndianToInt(byte[] src) {
		// Arrays longer than four bytes return -1. Shorter ones fill the low-order end, so 01 02
		// gives 0x0102, and an empty array gives 0.
		if (src.length > 4) {
			return -1;
		}
		int to = 0;
		int max = src.length - 1;
		for (int i = 0; i < src.length; i++) {
			to = to | ((src[i] & 0xff) << ((max - i) << 3));
		}
		return to;
	}

	/**
	 * 将一个32bit的int转成小字节序
	 * 
	 * @param value
	 * @return
	 */
	public static byte[] intToLittleEndian(int value) {
		byte[] bytes = new byte[4];
		for (int i = 0; i < bytes.length; i++) {
			// 逐个取出byte
			bytes[i] = (byte) ((value >> (i << 3)) & 0xff);
		}
		return bytes;
	}

	/**
	 * 字符串转byte[]
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] hexToBytesFromAscii(String str) {
		byte[] target, source;
		if (str == null) {
			return null;
		}
		// Unlike hexToBytes, an odd string is padded at the front, so "ABC" becomes 0A BC.
		if ((str.length() & 1) == 1) {
			str = "0" + str;
		}
		source = str.getBytes();
		target = new byte[str.length() >> 1];
		for (int i = 0; i < target.length; i++) {
			target[i] = (byte) ((hexCharValue((char) source[i << 1]) << 4) | (hexCharValue((char) source[(i << 1) + 1])));
		}
		return target;
	}

	/**
	 * 小端转int
	 * 
	 * @param src
	 * @return
	 */
	public static int littleEndianToInt(byte[] src) {
		// Uses the same length rule as bigEndianToInt, but byte i is shifted by i * 8, so 01 02
		// gives 0x0201.
		if (src.length > 4) {
			return -1;
		}
		int to = 0;
		for (int i = 0; i < src.length; i++) {
			to = to | ((src[i] & 0xff) << (i << 3));
		}
		return to;
	}

	/**
	 * 字符串转byte[]
	 * 
	 * @param text
	 * @return
	 */
	public static byte[] toLatin1Bytes(String text) {
		return encodeString(text, LATIN1);
	}

	/**
	 * 字节转字符串
	 * 
	 * @param data
	 * @return
	 */
	public static String bytesToHexString(byte[] data) {
		// Null gives an empty string. Adding 0x30 or 0x37 to a nibble yields '0'-'9' or 'A'-'F'
		// (10 + 0x37 is 'A'), so non-null input gives the same text as bytesToHex.
		if (data == null) {
			return "";
		}
		int i, j;
		char p;
		StringBuilder sb = new StringBuilder(data.length << 1);
		for (int idx = 0; idx < data.length; idx++) {
			i = (data[idx] >> 4) & 0xf;
			j = (data[idx] & 0xf);
			p = (char) (i + (i > 9 ? 0x37 : 0x30));
			sb.append(p);
			p = (char) (j + (j > 9 ? 0x37 : 0x30));
			sb.append(p);
		}

		return sb.toString();
	}

	public static byte[] toGbkBytes(String text) {
		return encodeString(text, GBK_CHARSET);
	}

	public static String latin1ToString(byte[] data) {
		return decodeString(data, LATIN1);
	}

	public static byte[] toGb2312Bytes(String text) {
		return encodeString(text, GB2312_CHARSET);
	}

	public static String gbkToString(byte[] data) {
		return decodeString(data, GBK_CHARSET);
	}

	public static byte[] toUtf8Bytes(String text) {
		return encodeString(text, UTF8_CHARSET);
	}

	public static String gb2312ToString(byte[] data) {
		return decodeString(data, GB2312_CHARSET);
	}

	public static String utf8ToString(byte[] data) {
		return decodeString(data, UTF8_CHARSET);
	}

}
