/*
 * Loads the native library lzss when the class loads; process passes both strings to native b and
 * returns its int unchanged.
 */
package com.dorroro.util4;

public class LzssCodec {
	static {
		System.loadLibrary("lzss");
	}

	private native int b(String in, String out);

	public int process(String in, String out) {
		return b(in, out);
	}
}
