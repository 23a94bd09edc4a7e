package com.dorroro.emv;

import android.annotation.SuppressLint;

import java.util.Arrays;

public class HexUtil2 {
	public static final String HEX_DIGITS = "0123456789ABCDEF";

	private static byte charToNibble(char c) {
		return (byte) HEX_DIGITS.indexOf(c);
	}

	/**
	 * byte[]转16进制字符串
	 * 
	 * @param data
	 * @return
	 */
	public static String toHexString(byte[] data) {
		StringBuilder sTmp = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			String str = Integer.toHexString(data[i] & 0xFF);
			if (str.length() < 2) {
				sTmp.append(0);
			}
			sTmp.append(str.toUpperCase());
		}
		return sTmp.toString();
	}

	/**
	 * 16进制字符串转byte[]
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte[] hexToBytes(String hexString) {
		hexString = hexString.toUpperCase();
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int high = charToNibble(hexString.charAt(
							i * 2)) << 4;
			int low = charToNibble(hexString.charAt(
							i * 2 + 1));
			result[i] = (byte) (high | low);
		}
		return result;
	}

	/**
	 * 异或
	 * 
	 * @param b1
	 * @param b2
	 * @return
	 */
	public static byte[] xor(byte[] b1, byte[] b2) {
		byte[] result = new byte[b1.length];

		for (int i = 0, len = result.length; i < len; i++)
			result[i] = (byte) (b1[i] ^ b2[i]);

		return result;
	}

	/**
	 * @param original the buffer array
	 * @param from     the positioning from
	 * @param to       the positioning to
	 * @return the byte[] array
	 */
	@SuppressLint("NewApi")
	public static byte[] copyOfRange(byte[] original, int from, int to) {
	    return Arrays.copyOfRange(original, from, to);
	}
}
