/*
 * Log entry holding a category and a line of text, each returned exactly as given.
 */
package com.dorroro.filelog;

public class TextLogEntry implements com.dorroro.logging3.LogEntry {

	private String name;
	private String value;

	public TextLogEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getCategory() {
		return name;
	}

	@Override
	public String toLogLine() {
		return value;
	}

}
