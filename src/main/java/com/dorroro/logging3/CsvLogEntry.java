/*
 * A log entry whose line is its fields joined by commas, in the category given at construction.
 */
package com.dorroro.logging3;

import com.dorroro.util5.StringUtils2;

public class CsvLogEntry implements LogEntry {
	private String category;
	private String cachedLine;
	private String[] fields;

	public CsvLogEntry(String category, String... fields) {
		this.category = category;
		this.fields = fields;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public String toLogLine() {
		// Joined once and cached: a null array gives an empty line, and later changes to the array
		// are not reflected.
		if (cachedLine == null) {
			cachedLine = (fields == null ? "" : StringUtils2.join(fields, ","));
		}
		return cachedLine;
	}
}
