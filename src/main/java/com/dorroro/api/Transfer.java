package com.dorroro.api;

/**
 * Declares a transfer: start it, set an int rate, process input into bytes, read the result and a
 * flag byte, then finish or cancel.
 */
public interface Transfer {
	void start() throws Exception;
	void setRate(int value);
	byte[] process(byte[] input) throws Exception;
	byte[] getResult() throws Exception;
	void finish() throws Exception;
	void cancel() throws Exception;
	byte getFlag() throws Exception;
}
