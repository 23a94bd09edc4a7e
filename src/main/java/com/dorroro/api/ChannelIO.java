package com.dorroro.api;

/**
 * Declares a write-only channel: open, write data or a buffer, flush, reset and close, with no
 * read method.
 */
public interface ChannelIO {
	void open() throws Exception;
	void write(byte[] data) throws Exception;
	void close() throws Exception;
	void writeBuffer(byte[] buffer) throws Exception;
	void flush() throws Exception;
	void reset() throws Exception;

}
