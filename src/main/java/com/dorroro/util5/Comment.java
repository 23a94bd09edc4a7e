/*
 * One comment line: the text is trimmed, the marker ('#' by default) is kept, and it renders as
 * marker, a space, then the text.
 */
package com.dorroro.util5;

class Comment implements Line {

	private static final char defaultPrefix = '#';

	private char prefix;

	private String text;

	public Comment(String text) {
		this(text, defaultPrefix);
	}

	public Comment(String text, char prefix) {
		this.text = text.trim();
		this.prefix = prefix;
	}

	public String toString() {
		return new StringBuilder(String.valueOf(prefix)).append(" ")
				.append(text).toString();
	}
}
