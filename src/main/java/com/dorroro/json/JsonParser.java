package com.dorroro.json;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONPath;

import java.text.ParseException;

/**
 * Reads one value out of JSON text by a path such as $.a.b or $.list[0].
 */
public class JsonParser {

	public static Object query(String json, String path) throws ParseException {
		Object root;
		try {
			root = ConfigParser.parseValue(json);
		} catch (JSONException e) {
			ParseException pe = new ParseException(e.getMessage(), 0);
			pe.initCause(e);
			throw pe;
		}
		return ConfigParser.convert(JSONPath.eval(root, path));
	}
}
