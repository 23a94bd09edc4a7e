package com.dorroro.api;

/**
 * Declares writing string-keyed int entries after a begin call.
 */
public interface EntryWriter {
	void begin() throws Exception;
	void writeEntry(String key, int value) throws Exception;

}
