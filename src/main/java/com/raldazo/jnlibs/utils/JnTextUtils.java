package com.raldazo.jnlibs.utils;

import java.security.MessageDigest;

/**
 * Text helpers.
 */
public class JnTextUtils {

	/**
	 * True for null, "" and "null".
	 */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0 || "null".contentEquals(text);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text; "" for null.
	 */
	public static String md5(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
