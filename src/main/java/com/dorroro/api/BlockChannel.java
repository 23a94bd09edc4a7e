/*
 * Declares a block channel: the caller sets a sequence number and buffer size, reads or transforms
 * blocks, and flushes.
 */
package com.dorroro.api;

public interface BlockChannel {
	void setSequence(int value) throws Exception;
	byte[] readBlock() throws Exception;
	byte[] processBlock(byte[] input) throws Exception;
	void flush() throws Exception;
	void setBufferSize(int size);
}
