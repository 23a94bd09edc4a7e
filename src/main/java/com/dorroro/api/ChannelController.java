/*
 * Declares a block channel controller: the caller initializes it, configures a mode with a short
 * offset and length or sets a rectangular region, then reads, writes or exchanges blocks. It also
 * exposes the status bytes, error code, length and response, and release ends its use.
 */
package com.dorroro.api;

public interface ChannelController {
	void initialize() throws Exception;
	/**
	 * offset and length are signed shorts, so values above 32767 wrap if cast in.
	 */
	void configure(byte mode, short offset, short length) throws Exception;
	void setRegion(int x, int y, int width, int height) throws Exception;
	byte[] readInfo() throws Exception;
	byte[] readBlock(byte[] request) throws Exception;
	void release() throws Exception;
	void writeBlock(byte[] buffer) throws Exception;
	byte[] getStatusBytes() throws Exception;
	byte[] exchangeBlock(byte[] request) throws Exception;
	byte getErrorCode() throws Exception;
	int getLength() throws Exception;
	byte[] getResponse() throws Exception;

}
