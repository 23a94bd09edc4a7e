package com.dorroro.api;

/**
 * Declares a byte channel: open it, read data, exchange a request for a reply, read one status
 * byte, set a level, reset and close.
 */
public interface ChannelSession {
	void open() throws Exception;
	void setLevel(int value);
	byte[] readData() throws Exception;
	byte[] exchangeData(byte[] bytes) throws Exception;
	void close() throws Exception;
	byte readStatus() throws Exception;
	void reset() throws Exception;
}
