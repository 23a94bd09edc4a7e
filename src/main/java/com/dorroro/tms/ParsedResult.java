/*
 * Holds text, which defaults to empty, and a lines array, which starts as null.
 */
package com.dorroro.tms;

public class ParsedResult {
	public String text = "";
	public String[] lines = null;

	protected String getText() {
		return text;
	}

	protected void setText(String text) {
		this.text = text;
	}

}
