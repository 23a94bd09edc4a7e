package com.dorroro.util5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具：空值判断、类型转换、转义、字符集转换和唯一标识。
 * Conversions return null for a null, blank or unparseable value.
 */
public class StringUtils2 {

	private static final Random RANDOM = new Random();

	private static final String DEFAULT_SOURCE = "[default]";

	// -- empty checks --

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean allNotEmpty(String... values) {
		if (values == null) {
			return false;
		}
		for (int i = 0; i < values.length; i++) {
			if (isEmpty(values[i])) {
				return false;
			}
		}
		return true;
	}

	// -- to text --

	/** null stays null; anything else is its toString(). */
	public static String asString(Object o) {
		return o == null ? null : o.toString();
	}

	public static String toStr(Object o) {
		return asString(o);
	}

	public static String toStringValue(Object o) {
		return asString(o);
	}

	/** null becomes "". */
	public static String valueOf(Object o) {
		return o == null ? "" : o.toString();
	}

	public static String toStringOrEmpty(Object o) {
		return valueOf(o);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	public static String trimValue(String s) {
		return nullToEmpty(s).trim();
	}

	/** Trimmed, with null read as "". */
	public static String normalize(String s) {
		return s == null ? "" : s.trim();
	}

	public static String join(Object[] items, String separator) {
		if (items == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}

	public static String padLeft(String s, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = nullToEmpty(s).length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(nullToEmpty(s)).toString();
	}

	/** Hex text of the bytes, space-separated when spaced is set. */
	public static String bytesToString(byte[] data, boolean spaced) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; data != null && i < data.length; i++) {
			if (spaced && i > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}

	public static int byteLength(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return s.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			return s.length();
		}
	}

	// -- comparison --

	/** null equals only null. */
	public static boolean equals(String a, String b, boolean ignoreCase) {
		if (a == null || b == null) {
			return a == b;
		}
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	public static boolean isEqual(String a, String b, boolean ignoreCase) {
		return equals(a, b, ignoreCase);
	}

	/** value matches pattern, where * stands for any text and ? for one character. */
	public static boolean matches(String value, String pattern, boolean ignoreCase) {
		if (value == null || pattern == null) {
			return value == pattern;
		}
		return Pattern.compile(toRegex(pattern), ignoreCase ? Pattern.CASE_INSENSITIVE : 0)
				.matcher(value).matches();
	}

	public static boolean matches(String value, String pattern) {
		return matches(value, pattern, false);
	}

	/**
	 * A menu's address names the systems it belongs to, comma-separated. It matches when it names
	 * the given system, or when either side is empty.
	 */
	public static boolean matchesSystem(String address, String systemCode, boolean ignoreCase) {
		if (isBlank(address) || isBlank(systemCode)) {
			return true;
		}
		String[] codes = address.split(",");
		for (int i = 0; i < codes.length; i++) {
			if (equals(codes[i].trim(), systemCode.trim(), ignoreCase)) {
				return true;
			}
		}
		return false;
	}

	/** A regular expression: a match of the whole text anywhere in it is enough. */
	public static boolean matchesPattern(String text, String regex) {
		return text != null && Pattern.compile(regex).matcher(text).find();
	}

	/** Wildcard text (* and ?) to a regular expression; other characters match as they are. */
	public static String toRegex(String wildcard) {
		StringBuilder sb = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (int i = 0; i < wildcard.length(); i++) {
			char c = wildcard.charAt(i);
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					sb.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				sb.append(c == '*' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			sb.append(Pattern.quote(literal.toString()));
		}
		return sb.toString();
	}

	// -- conversions --

	public static Integer toInteger(String s) {
		if (isBlank(s)) {
			return null;
		}
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			Double d = toDouble(s);
			return d == null || d < Integer.MIN_VALUE || d > Integer.MAX_VALUE ? null : Integer.valueOf(d.intValue());
		}
	}

	public static Long toLong(String s) {
		if (isBlank(s)) {
			return null;
		}
		try {
			return Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			Double d = toDouble(s);
			return d == null || d < Long.MIN_VALUE || d >= Long.MAX_VALUE ? null : Long.valueOf(d.longValue());
		}
	}

	public static Float toFloat(String s) {
		Double d = toDouble(s);
		return d == null ? null : Float.valueOf(d.floatValue());
	}

	public static Double toDouble(String s) {
		if (isBlank(s)) {
			return null;
		}
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** true/yes/y/on/1 and false/no/n/off/0, any case; anything else is null. */
	public static Boolean toBoolean(String s) {
		if (isBlank(s)) {
			return null;
		}
		String v = s.trim().toLowerCase();
		if (v.equals("true") || v.equals("yes") || v.equals("y") || v.equals("on") || v.equals("1")) {
			return Boolean.TRUE;
		}
		if (v.equals("false") || v.equals("no") || v.equals("n") || v.equals("off") || v.equals("0")) {
			return Boolean.FALSE;
		}
		return null;
	}

	public static Date toDate(String s, String pattern) {
		if (isBlank(s)) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			return format.parse(s.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static Integer parseInteger(String s) {
		return toInteger(s);
	}

	public static Boolean parseBoolean(String s) {
		return toBoolean(s);
	}

	/** 0 when the value is no number. */
	public static int parseInt(String s) {
		Integer i = toInteger(s);
		return i == null ? 0 : i.intValue();
	}

	public static long parseLong(String s) {
		Long l = toLong(s);
		return l == null ? 0L : l.longValue();
	}

	/** Splits on the separator; parts that are no number are left out. */
	public static Integer[] splitToIntegers(String s, String separator) {
		List list = new ArrayList();
		if (!isBlank(s)) {
			String[] parts = s.split(Pattern.quote(separator));
			for (int i = 0; i < parts.length; i++) {
				Integer v = toInteger(parts[i]);
				if (v != null) {
					list.add(v);
				}
			}
		}
		return (Integer[]) list.toArray(new Integer[list.size()]);
	}

	// -- escaping --

	/** Backslash escapes for a double-quoted JSON or JavaScript string. */
	public static String escape(String s) {
		return escape(s, "\\", false);
	}

	/**
	 * Escapes with the given text as the escape character, single quotes included, for a
	 * single-quoted JavaScript string.
	 */
	public static String escape(String s, String escapeChar) {
		return escape(s, escapeChar, true);
	}

	/** Escapes for a double-quoted JSON string (a single quote stays as it is). */
	public static String escapeJson(String s) {
		return escape(s, "\\", false);
	}

	private static String escape(String s, String escapeChar, boolean singleQuote) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\'':
				if (singleQuote) {
					sb.append(escapeChar);
				}
				sb.append(c);
				break;
			case '"': case '\\': case '/':
				sb.append(escapeChar).append(c);
				break;
			case '\n':
				sb.append(escapeChar).append('n');
				break;
			case '\r':
				sb.append(escapeChar).append('r');
				break;
			case '\t':
				sb.append(escapeChar).append('t');
				break;
			case '\b':
				sb.append(escapeChar).append('b');
				break;
			case '\f':
				sb.append(escapeChar).append('f');
				break;
			default:
				if (c < 0x20) {
					sb.append(escapeChar).append(String.format("u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/** Reverses escape(String). */
	public static String unescape(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i == s.length() - 1) {
				sb.append(c);
				continue;
			}
			char n = s.charAt(++i);
			switch (n) {
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				if (i + 4 < s.length()) {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
					i += 4;
					break;
				}
				sb.append(n);
				break;
			default: sb.append(n);
			}
		}
		return sb.toString();
	}

	/** Each character whose code (an Integer key) is in the map is replaced by its value. */
	public static String replaceChars(String s, Map replacements) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			Object r = replacements.get(Integer.valueOf(s.charAt(i)));
			if (r != null) {
				sb.append(r);
			} else {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/** Request parameter filter: markup brackets become entities. */
	public static String filter(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String encodeFileName(String name) {
		try {
			return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}

	// -- charset conversion --

	/**
	 * Re-reads the text's bytes in charset from as charset to. With no charset, or the same one
	 * twice, the text is returned as it is.
	 */
	public static String convert(String s, String from, String to) {
		if (s == null || isBlank(from) || isBlank(to) || from.trim().equalsIgnoreCase(to.trim())) {
			return s;
		}
		try {
			return new String(s.getBytes(from.trim()), to.trim());
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static String convertEncoding(String s, String from, String to) {
		return convert(s, from, to);
	}

	public static String transcode(String s, String from, String to) {
		return convert(s, from, to);
	}

	/** A database value, read in the database charset, to the application charset. */
	public static String decrypt(String s, String dbCharset, String appCharset) {
		return convert(s, dbCharset, appCharset);
	}

	public static String decryptValue(String s, String dbCharset, String appCharset) {
		return convert(s, dbCharset, appCharset);
	}

	/** SQL text in the application charset to the database charset. */
	public static String substitute(String s, String appCharset, String dbCharset) {
		return convert(s, appCharset, dbCharset);
	}

	// -- identifiers --

	/** 32 hex digits, unique. */
	public static String newGuid() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	public static String generateId() {
		return newGuid();
	}

	public static String uniqueId() {
		return newGuid();
	}

	public static String newId() {
		return newGuid();
	}

	public static String randomId() {
		return newGuid();
	}

	public static String randomName() {
		return newGuid().toLowerCase();
	}

	/** A sample text, as demo.SubstringDemo prints one: a new random name. */
	public static String sample() {
		return randomName();
	}

	public static String getClientInfo() {
		return newGuid();
	}

	/** The cache key of the default ConfigLoader. */
	public static String defaultSource() {
		return DEFAULT_SOURCE;
	}

	/**
	 * A random code of the given length. Each type adds characters to draw from: 1 digits,
	 * 2 lower-case letters, 3 upper-case letters and digits without the look-alikes 0, 1, I, O.
	 */
	public static String generateCode(int[] types, int length) {
		StringBuilder pool = new StringBuilder();
		for (int i = 0; types != null && i < types.length; i++) {
			if (types[i] == 1) {
				pool.append("0123456789");
			} else if (types[i] == 2) {
				pool.append("abcdefghijklmnopqrstuvwxyz");
			} else if (types[i] == 3) {
				pool.append("23456789ABCDEFGHJKLMNPQRSTUVWXYZ");
			}
		}
		if (pool.length() == 0) {
			pool.append("0123456789");
		}
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(pool.charAt(RANDOM.nextInt(pool.length())));
		}
		return sb.toString();
	}
}
