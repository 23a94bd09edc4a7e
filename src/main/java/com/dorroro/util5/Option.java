/*
 * One name, separator and value line of a section, rendered through the section's OptionFormatter.
 * The constructor throws IllegalArgumentException for a blank name or one that contains its own
 * separator. setValue trims the value and deletes every carriage return and line feed, so "a", a
 * line feed, then "b" is stored as "ab" and the option renders on one line; null stays null.
 */
package com.dorroro.util5;

import java.util.StringTokenizer;

class Option implements Line {

	private static final String lineBreaks = "\n\r";
	private String value;
	private String name;
	private char separator;
	private OptionFormatter formatter;

	public Option(String name, String value, char sep, OptionFormatter formatter) {
		if (!isValidName(name, sep)) {
			throw new IllegalArgumentException("Illegal option name:" + name);
		}
		this.name = name;
		separator = sep;
		this.formatter = formatter;
		setValue(value);
	}

	private static boolean isValidName(String name, char indicator) {
		if (name.trim().equals(""))
			return false;
		return name.indexOf(indicator) < 0;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		if (value != null) {
			StringTokenizer tokens = new StringTokenizer(value.trim(),
					lineBreaks);
			StringBuffer text = new StringBuffer();
			while (tokens.hasMoreTokens()) {
				text.append(tokens.nextToken());
			}
			value = text.toString();
		}
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return formatter.format(name, value, separator);
	}
}
