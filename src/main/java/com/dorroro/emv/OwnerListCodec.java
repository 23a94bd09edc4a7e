/*
 * Turns nested lists and maps into one string and parses that string back. A list becomes "L" plus
 * each item followed by "#", and a map becomes "M" plus each key=value pair followed by "|". Both
 * encoders call each other for nested values, and both decoders strip the leading letter and
 * recurse on any piece starting with M or L. toStringArray casts a decoded list's items to String.
 */
package com.dorroro.emv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OwnerListCodec {

	/**
	 * 列表项分隔符
	 */
	private static final String LIST_SEPARATOR = "#";

	/**
	 * Map类型的数据项分隔符
	 */
	private static final String MAP_SEPARATOR = "|";

	/**
	 * key-value分隔符
	 */
	private static final String KEY_VALUE_SEPARATOR = "=";

	/**
	 * Null and empty-string items are skipped, so [a, null, b] gives "La#b#", and a null or empty
	 * list gives just "L".
	 */
	public static String encodeList(List list) {
		StringBuffer sb = new StringBuffer();
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == null || "".equals(list.get(i))) {
					continue;
				}
				if (list.get(i) instanceof List) {
					String subList = encodeList((List) list.get(i));
					sb.append(subList);
				} else if (list.get(i) instanceof Map) {
					String subMap = encodeMap((Map) list.get(i));
					sb.append(subMap);
				} else {
					sb.append(list.get(i));
				}
				sb.append(LIST_SEPARATOR);
			}
		}
		return new StringBuilder("L").append(sb.toString()).toString();
	}

	public static String encodeMap(Map map) {
		StringBuffer sb = new StringBuffer();
		// The map must be non-null since keySet is called on it directly; pairs come out in the
		// map's own iteration order.
		Set keys = map.keySet();
		for (Object key : keys) {
			// Pairs with a null key or null value are dropped.
			if(key == null || map.get(key) == null) {
				continue;
			}
			Object value = map.get(key);
			if (value instanceof List) {
				String subList = encodeList((List) value);
				// List and map values are written as key, "=", then the nested encoding. For
				// example k -> [a] becomes "k=La#".
				sb.append(new StringBuilder(key.toString()).append(KEY_VALUE_SEPARATOR)
						.append(subList).toString());
			} else if (value instanceof Map) {
				String subMap = encodeMap((Map) value);
				sb.append(new StringBuilder(key.toString()).append(KEY_VALUE_SEPARATOR)
						.append(subMap).toString());
			} else {
				sb.append(new StringBuilder(key.toString()).append(KEY_VALUE_SEPARATOR)
						.append(value.toString()).toString());
			}
			// Every pair ends with the separator, e.g. {k=v} gives "Mk=v|".
			sb.append(MAP_SEPARATOR);
		}
		return new StringBuilder("M").append(sb.toString()).toString();
	}

	public static Map decodeMap(String mapString) {
		if (mapString == null || mapString.equals("")) {
			return null;
		}
		
		// Drops the type letter without checking what it is.
		String tmpStr = mapString.substring(1);
		Map map = new HashMap();
		// "|" is a regex metacharacter and must be escaped; "=" and "#" are split as they stand.
		String[] tmpList = tmpStr.split("\\" + MAP_SEPARATOR);
		for (String element : tmpList) {
			String[] tmpValueList = element.split(KEY_VALUE_SEPARATOR);
			// Only the first two pieces are kept, so "k=a=b" stores "a", and "k=" splits to one
			// piece and is dropped.
			if (tmpValueList.length >= 2) {
				String key = tmpValueList[0];
				String value = tmpValueList[1];
				Object dataValue = value;
				// Any value starting with M or L is decoded as nested, including plain strings
				// that happen to start with those letters.
				if (value.charAt(0) == 'M') {
					dataValue = decodeMap(value);
				} else if (value.charAt(0) == 'L') {
					dataValue = decodeList(value);
				}

				map.put(key, dataValue);
			}
		}
		return map;
	}

	public static List decodeList(String listString) {
		if (listString == null || listString.equals("")) {
			return null;
		}
		String tmpStr = listString.substring(1);
		List list = new ArrayList();
		// split removes trailing empty pieces, so the final "#" leaves none; empty pieces in the
		// middle are skipped below.
		String[] tempList = tmpStr.split(LIST_SEPARATOR);
		for (String element : tempList) {
			if (element.length() == 0) {
				continue;
			}
			Object dataValue = element;
			if (element.charAt(0) == 'M') {
				dataValue = decodeMap(element);
			} else if (element.charAt(0) == 'L') {
				dataValue = decodeList(element);
			}
			list.add(dataValue);
		}
		return list;
	}
	
	/**
	 * Items must be Strings or the cast fails, null items stay null, and a null or empty list
	 * returns null rather than an empty array.
	 */
	public static String[] toStringArray(List list) {
		if (list != null && list.size() > 0) {
			String[] strings = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i) != null){
					strings[i] = (String) list.get(i);
				}
			}
			return strings;
		}
		return null;
	}
}
