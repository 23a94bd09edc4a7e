/*
 * Builds a string of pinyin initials one character at a time. Each character is encoded as GB2312,
 * and its two byte values are combined into a code. That code is located between consecutive
 * entries of a table of range starts, and the range picks a letter. Characters whose code falls
 * outside the table are returned unchanged.
 */
package com.dorroro.demo;

import java.io.UnsupportedEncodingException;

public class PinyinInitials {
	private static final int[] gb2312Pinyin = {
			1601, 1637, 1833, 2078, 2274, 2302, 2433,
			2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027,
			4086, 4390, 4558, 4684, 4925,
			5249, 5590};
	private static final char[] initPinyin = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	public static String toInitials(String msg) {
		if (msg == null || msg.trim().length() == 0) {
			return "";
		}
		String out = "";
		// Output has exactly one char per input char, and whitespace maps to '0' through
		// firstLetter.
		for (; msg.length() != 0; ) {
			char c = firstLetter(msg.substring(0, 1));
			out = out + c;
			msg = msg.substring(1);
		}
		return out;
	}

	private static String convertCharset(String msg, String startEncoding, String endEncoding) {
		try {
			return new String(msg.getBytes(startEncoding), endEncoding);
		} catch (UnsupportedEncodingException e) {
			System.out.println("字符串编码转换异常：" + e.getMessage());
		}
		return msg;
	}

	//获取首字母
	public static char firstLetter(String msg) {
		if (msg == null || msg.trim().length() == 0) {
			return '0';
		}
		// Re-decoding GB2312 bytes as ISO8859-1 yields one char per byte, so a two-byte character
		// becomes two chars holding the raw byte values.
		msg = convertCharset(msg, "GB2312", "ISO8859-1");
		if (msg.length() > 1) {
			int li_SectorCode = msg.charAt(0);
			int li_PositionCode = msg.charAt(1);
			// Each byte value minus 160 is combined as first*100+second. For example, bytes 176
			// and 161 give 16*100+1 = 1601.
			li_SectorCode = li_SectorCode - 160;
			li_PositionCode = li_PositionCode - 160;
			int li_SecPosCode = li_SectorCode * 100 + li_PositionCode;
			if (li_SecPosCode > 1600 && li_SecPosCode < 5590) {
				// Entries i and i+1 bound the range for letter i, so 24 bounds serve 23 letters.
				// For example, 1601 lies in [1601,1637) and yields 'a'.
				for (int i = 0; i < 23; i++)
					if (li_SecPosCode >= gb2312Pinyin[i] && li_SecPosCode < gb2312Pinyin[i + 1]) {
						msg = String.valueOf(initPinyin[i]);
						break;
					}
			} else {
				// Out-of-range codes are decoded back through GB2312 so the original character is
				// returned.
				msg = convertCharset(msg, "ISO8859-1", "GB2312");
				msg = msg.substring(0, 1);
			}
		}
		return msg.charAt(0);
	}

	public static void main(String[] args) {
		PinyinInitials gpu = new PinyinInitials();
		System.out.println(toInitials("菜单管理"));
	}
}
