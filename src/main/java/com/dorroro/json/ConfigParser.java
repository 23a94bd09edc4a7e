package com.dorroro.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to ServerEntry / ServerList and back, and beans to JSON. Single-quoted strings and
 * unquoted names are read too. The parsing and bean mapping are fastjson's.
 */
public class ConfigParser {

	/** An object; a text that holds no object throws ClassCastException. */
	public static ServerEntry parse(String json) {
		return (ServerEntry) parseValue(json);
	}

	/** An object, or null for empty text. */
	public static ServerEntry parseEntry(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return parse(json);
	}

	public static ServerList parseList(String json) {
		return (ServerList) parseValue(json);
	}

	/** Any JSON value: objects become ServerEntry and arrays ServerList. */
	public static Object parseValue(String json) {
		return convert(JSON.parse(json));
	}

	public static Object fromJson(String json, Class type) {
		return JSON.parseObject(json, type);
	}

	public static String toJson(Object o) {
		return toJson(o, false);
	}

	public static String toJson(Object o, boolean pretty) {
		if (pretty) {
			return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.PrettyFormat,
					SerializerFeature.DisableCircularReferenceDetect);
		}
		return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue,
				SerializerFeature.DisableCircularReferenceDetect);
	}

	public static String serialize(Object o) {
		return toJson(o);
	}

	public static String toText(Object o) {
		return toJson(o);
	}

	public static String entryToText(ServerEntry entry) {
		return toJson(entry);
	}

	public static String format(Object o) {
		return toJson(o, true);
	}

	/** Beans, maps and lists as the JSON structure: ServerEntry, ServerList and plain values. */
	public static Object toJsonObject(Object o) {
		return convert(JSON.toJSON(o));
	}

	/** Maps and lists, deep, as ServerEntry and ServerList; other values as they are. */
	static Object convert(Object o) {
		if (o instanceof Map && !(o instanceof ServerEntry)) {
			ServerEntry entry = new ServerEntry();
			for (Iterator it = ((Map) o).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				entry.put(String.valueOf(e.getKey()), convert(e.getValue()));
			}
			return entry;
		}
		if (o instanceof List && !(o instanceof ServerList)) {
			ServerList list = new ServerList();
			for (Iterator it = ((List) o).iterator(); it.hasNext();) {
				list.add(convert(it.next()));
			}
			return list;
		}
		return o;
	}
}
