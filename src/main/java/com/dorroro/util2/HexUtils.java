/*
 * Converts between hex text, binary digit strings, byte arrays and per-character hex encodings of
 * strings.
 */
package com.dorroro.util2;

public final class HexUtils {

	/**
	 * Parsing goes through a signed long, so at most 16 hex digits fit. The result is left-padded
	 * to four bits per input digit: "0A" gives 10, then "1010", then "00001010".
	 */
	public static String hexToBinary(String src) {

		long bint = Long.parseLong(src, 16);
		String bintstr = Long.toBinaryString(bint);
		int len = src.length() * 4;
		StringBuffer sb = new StringBuffer();
		int k = len - bintstr.length();
		for (int j = 1; j <= k; j++) {
			sb.append("0");
		}
		sb.append(bintstr);
		return sb.toString();
	}

	public static String bytesToHex(byte[] b) {
		String a = "";
		StringBuilder mBuilder = new StringBuilder(a);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns negative bytes positive: -1 becomes "ff", and 5 is padded to
			// "05"; output is lowercase.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() < 2) {
				mBuilder.append(0);
			}
			mBuilder.append(hex);
		}
		return mBuilder.toString();
	}

	public static byte[] hexToBytes(String hexString) {
		String s = hexString.toUpperCase();
		// An odd trailing character is dropped because len is the length halved; after
		// upper-casing, "1a" yields (1 << 4) | 10 = 0x1A.
		int len = s.length() / 2;
		char[] cs = s.toCharArray();
		byte[] b = new byte[len];
		for (int i = 0; i < len; i++) {
			b[i] = (byte) (
					(byte) "0123456789ABCDEF".indexOf(cs[i * 2]) << 4
					| (byte) "0123456789ABCDEF".indexOf(cs[i * 2 + 1]));
		}
		return b;
	}

	public static String stringToHex(String s) {
		char[] charStr = s.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < charStr.length; i++) {
			// Chars above 0xFF produce more than two hex digits, so the output is not fixed-width
			// for non-Latin-1 text.
			sb.append(String.format("%02x", (int) charStr[i]));
		}
		return sb.toString();
	}

	public static String hexToString(String hex) {
		String str = null;
		if (hex == null) {
			return str;
		}
		try {
			// Inserts a space after every two characters, so "4142" becomes "41 42 " and splits
			// into "41" and "42", giving "AB"; any parse error makes the result null.
			final String hexStr = hex.replaceAll("..", "$0 ");
			final String[] strArr = hexStr.split(" ");
			StringBuffer sb = new StringBuffer();
			for (String tmp : strArr) {
				sb.append((char) Integer.parseInt(tmp, 16));
			}
			str = sb.toString();
		} catch (Exception e) {
			str = null;
		}
		return str;
	}

}
