package com.dorroro.logging3;

/**
 * A log record: its category names the file, its line the text.
 */
public interface LogEntry {
	public String getCategory();
	public String toLogLine();
}
