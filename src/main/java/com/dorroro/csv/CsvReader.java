package com.dorroro.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads delimited text one record a line. A field may be quoted with double quotes, which keeps
 * delimiters inside it, and "" inside quotes stands for one quote.
 */
public class CsvReader {
	private BufferedReader reader;
	private char delimiter;
	private boolean skipFirstLine = false;
	private boolean skipEmptyRecords = false;
	private boolean started = false;
	private List fields = new ArrayList();

	public CsvReader(InputStream in, char delimiter, Charset charset) {
		this.reader = new BufferedReader(new InputStreamReader(in, charset));
		this.delimiter = delimiter;
	}

	/** The first line is a header and is not returned as a record. */
	public void setSkipFirstLine(boolean skip) {
		this.skipFirstLine = skip;
	}

	/** Blank lines are passed over instead of giving an empty record. */
	public void setReadOption(boolean skipEmptyRecords) {
		this.skipEmptyRecords = skipEmptyRecords;
	}

	public boolean hasNextRow() throws IOException {
		return readRecord();
	}

	/** Reads the next record; false at the end of the input. */
	public boolean readRecord() throws IOException {
		if (!started) {
			started = true;
			if (skipFirstLine && reader.readLine() == null) {
				return false;
			}
		}
		String line;
		do {
			line = reader.readLine();
			if (line == null) {
				return false;
			}
		} while (skipEmptyRecords && line.trim().length() == 0);
		parse(line);
		return true;
	}

	private void parse(String line) {
		fields.clear();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == delimiter) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
	}

	/** The field at index in the current record, "" past its end. */
	public String get(int index) {
		return index < fields.size() ? (String) fields.get(index) : "";
	}

	public String getField(int index) {
		return get(index);
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException ignored) {
		}
	}
}
