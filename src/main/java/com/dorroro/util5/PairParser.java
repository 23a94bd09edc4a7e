/*
 * Splits a string into pairs by one regex and each pair into a name and value by another. Repeated
 * names are either grouped into lists or each pair is streamed to a callback.
 */
package com.dorroro.util5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 键值对解析
 */

public class PairParser {
	
	public static RequestParams parseToMap(String source, String pairTag, String valueTag) {
		Map m = new CaseInsensitiveMap(true);
		if(source == null) return RequestParams.ofMulti(m);
		String[] pairs = source.split(pairTag);
		for(int i=0;i<pairs.length;i++) {
			String pair = pairs[i];
			String name = pair.trim();
			List value = null;
			
			// A pair without the value separator becomes a name with an empty value, and repeated
			// names append to the same list, so "a=1&b&a=2" with & and = gives a:[1,2] and b:[""].
			if (!Pattern.compile(valueTag).matcher(pair).find()) {
				if(m.containsKey(name)) {
					value = (List) m.get(name);
					value.add("");
					continue;
				}else {
					value = new ArrayList();
					value.add("");
				}
			}else {
				String[] p = pair.split(valueTag);
				name = p[0].trim();
				if(m.containsKey(name)) {
					value = (List) m.get(name);
					// Only the first two split parts are used, so "a=b=c" gives the value b.
					value.add(p.length == 1 ? "" : p[1].trim());
					continue;
				}else {
					value = new ArrayList();
					value.add(p.length == 1 ? "" : p[1].trim());
				}
			}
			m.put(name.trim(), value);
		}
		return RequestParams.ofMulti(m);
	}

	public static void parseInto(String source, String pairTag, String valueTag, PairHandler handler) {
		if(source == null) return;
		String[] pairs = source.split(pairTag);
		
		for(int i=0;i<pairs.length;i++) {
			String pair = pairs[i];
			// Unlike parseToMap, names and values are passed untrimmed and repeats are not merged.
			if (!Pattern.compile(valueTag).matcher(pair).find()) {
				handler.handle(pair, "");
			}else {
				String[] p = pair.split(valueTag);
				String name = p[0];
				String value = p.length > 1? p[1] : "";
				handler.handle(name, value);
			}
		}
	}
}
