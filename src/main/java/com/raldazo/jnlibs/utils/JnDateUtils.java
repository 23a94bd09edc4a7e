package com.raldazo.jnlibs.utils;

/**
 * Date helpers.
 */
public class JnDateUtils {

	/**
	 * The current time stamp in milliseconds, as text (used to defeat caches in URLs).
	 */
	public static String getTs() {
		return String.valueOf(System.currentTimeMillis());
	}
}
