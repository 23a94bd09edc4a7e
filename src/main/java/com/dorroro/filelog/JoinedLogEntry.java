/*
 * Log entry with a fixed category and a line made by joining the given items with commas, so items
 * a and b give a,b.
 */
package com.dorroro.filelog;

import com.dorroro.util5.StringUtils2;

public class JoinedLogEntry implements com.dorroro.logging3.LogEntry {

	private String name;
	private String value;

	public JoinedLogEntry(String name, String... items) {
		this.name = name;
		this.value = StringUtils2.join(items, ",");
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
