package com.dorroro.emv;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.dorroro.language.LanguageUtils;

/**
 * The terminal SDK version guard of the PED calls: a call that needs SDK features of a given
 * release first checks that the terminal's SDK is at least that release.
 */
public class EncodingUtil {

	/**
	 * Throws unless the terminal's SDK version ("2.0.17_20161222": release, then build date) is at
	 * least the required one. An SDK that reports no version fails too.
	 */
	public static void verifyVersion(String required) throws Exception {
		String current = PosAccessoryManager.getDefault().getSdkVersion();
		if (current == null || compareVersions(current, required) < 0) {
			throw new Exception(LanguageUtils.getInstance().localize("终端SDK版本过低，需要" + required,
					"Terminal SDK version too old, " + required + " needed"));
		}
	}

	/** Compares the numbers of two versions one by one; a missing number counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.trim().split("[._]");
		String[] y = b.trim().split("[._]");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? number(x[i]) : 0;
			long q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static long number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	/** The text as hex of its UTF-8 bytes: the form of the serial data the unique-code MAC is computed over. */
	public static String encode(String data) {
		byte[] bytes = data.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		return HexUtil.bytesToHex(bytes, 0, bytes.length);
	}
}
