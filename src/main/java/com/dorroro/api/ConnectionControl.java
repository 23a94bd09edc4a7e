package com.dorroro.api;

/**
 * Declares opening and closing a connection and reading its status as an int.
 */
public interface ConnectionControl {
	void open() throws Exception;
	void close() throws Exception;
	int getStatus() throws Exception;

}
