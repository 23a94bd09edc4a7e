/*
 * Debug output helpers: logDebug writes to the Android log, and dumpHex prints bytes as a hex
 * table to standard output; both are gated by a DEBUG constant set to true.
 */
package com.dorroro.util6;

import android.util.Log;

public final class DebugLog {
	private static final boolean DEBUG = true;

	public static void logDebug(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void dumpHex(String desc, byte[] data) {
		if (DEBUG) {
			desc = desc != null ? desc : "";
			System.out.printf("-------------------------- " + desc + "(len:%d) --------------------------\n", data.length);
			for (int i = 0; i < data.length; i++) {
				// Starts a new row every 16 bytes, prefixed by its offset, so 20 bytes print a row
				// at 0x00000000 with 16 bytes and one at 0x00000010 with 4; data must not be null,
				// though desc may be.
				if (i % 16 == 0) {
					if (i != 0) {
						System.out.println();
					}
					System.out.printf("0x%08X    ", i); 
				}
				System.out.printf("%02X ", data[i]);
			}
			System.out.println("");
		}
	}
	
	public static void dumpHex(byte[] data) {
		dumpHex(null, data);
	}
}
