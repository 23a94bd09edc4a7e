/*
 * Rebuilds a string by copying the text between regex matches and letting a MatchHandler append a
 * replacement for each match.
 */
package com.dorroro.util5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则替换器
 */

public class RegexReplacer {
	
	public static String replaceAll(String full, String regex, MatchHandler replacer) {
		// A null input returns null before the regex is compiled.
		if(full == null) {
			return null;
		}
		Pattern pattern = Pattern.compile(regex);
		return replaceAll(full, pattern, replacer);
	}
	
	public static String replaceAll(String full, Pattern pattern, MatchHandler replacer) {
		StringBuilder sb = new StringBuilder();
		Matcher matcher = pattern.matcher(full);
		int start = 0;
		while(matcher.find()) {
			String group = matcher.group();
			int start2 = matcher.start();
			int end = matcher.end();
			// With \d+ and a handler that appends #, "a1b22" becomes "a#b#"; a handler that
			// appends nothing deletes the match.
			sb.append(full.substring(start, start2));
			start = end;
			replacer.handle(group, sb);
		}
		sb.append(full.substring(start));
		return sb.toString();
	}
	
}
