package com.dorroro.api;

/**
 * Declares a codec session: start it, set a mode byte, encode input, fetch data, and stop.
 */
public interface StreamCodec {
	void start() throws Exception;
	void setMode(byte mode) throws Exception;
	byte[] encode(byte[] input) throws Exception;
	byte[] getData() throws Exception;
	void stop() throws Exception;

}
