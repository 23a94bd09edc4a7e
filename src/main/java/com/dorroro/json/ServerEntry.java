package com.dorroro.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A JSON object: a map of names to values, which are text, numbers, booleans, null,
 * ServerEntry or ServerList. Keys keep their order.
 */
public class ServerEntry extends LinkedHashMap {

	public ServerEntry() {
	}

	public ServerEntry getEntry(String key) {
		return (ServerEntry) ConfigParser.convert(get(key));
	}

	public ServerList getList(String key) {
		return (ServerList) ConfigParser.convert(get(key));
	}

	public String getString(String key) {
		Object v = get(key);
		return v == null ? null : v.toString();
	}

	/** null when the value is missing or no number. */
	public Integer getInteger(String key) {
		Object v = get(key);
		if (v instanceof Number) {
			return Integer.valueOf(((Number) v).intValue());
		}
		try {
			return v == null ? null : Integer.valueOf(v.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public ServerEntry putValue(String key, Object value) {
		put(key, value);
		return this;
	}

	/** The comma-separated items of text, trimmed; empty items are left out. */
	public static List split(String text) {
		List list = new ArrayList();
		if (text == null) {
			return list;
		}
		String[] parts = text.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().length() > 0) {
				list.add(parts[i].trim());
			}
		}
		return list;
	}

	public String toString() {
		return ConfigParser.toJson(this);
	}
}
