package com.dorroro.logging3;

/**
 * A log entry with a fixed category and a message written unchanged as the whole line.
 */
public class SimpleLogEntry implements LogEntry {
	private String category;
	private String message;

	public SimpleLogEntry(String category, String message) {
		this.category = category;
		this.message = message;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public String toLogLine() {
		return message;
	}
}
