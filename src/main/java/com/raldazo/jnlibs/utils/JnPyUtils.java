package com.raldazo.jnlibs.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin of Chinese text, for grouping and searching by letter.
 */
public class JnPyUtils {

	/**
	 * Upper-case pinyin without tones, one syllable after another; other characters stay as they
	 * are (letters upper-cased). "" for null.
	 */
	public static String getPinyin(String text) {
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// not a Chinese character
			}
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
		}
		return sb.toString();
	}
}
