/*
 * Declares a reader device: connect, disconnect, reset and release it, ask status questions,
 * register a CallbackListener per index, and send a tag or command with a payload and a kind byte.
 * Eleven of its fifteen methods declare ProtocolException, and sendTagged also declares
 * ChecksumException.
 */
package com.dorroro.api;

import com.dorroro.card2.ChecksumException;
import com.dorroro.card2.ProtocolException;

public interface ReaderDevice {
	/**
	 * The long timeout is 30 seconds and the short one is 10 seconds.
	 */
	int TIMEOUT_LONG_MS = 30000;
	int TIMEOUT_SHORT_MS = 10000;
	int MODE_READ = 1;
	int MODE_WRITE = 2;
	int LEVEL_LOW = 1;
	int LEVEL_MID = 2;
	int LEVEL_HIGH = 3;
	int KIND_ONE = 1;
	int KIND_TWO = 2;

	int getValueAt(int index) throws ProtocolException;
	/**
	 * getLengthOf, readAt, release and setListener are the methods that declare no checked
	 * exception.
	 */
	int getLengthOf(byte[] type);
	void connect() throws ProtocolException;
	byte[] readAt(int value);
	void disconnect() throws ProtocolException;
	void reset() throws ProtocolException;
	void release();
	boolean isConnected() throws ProtocolException;
	boolean isReady() throws ProtocolException;
	boolean isBusy() throws ProtocolException;
	boolean hasError() throws ProtocolException;
	int getStatusCode() throws ProtocolException;
	void setListener(int index, CallbackListener listener);
	byte[] sendTagged(int tag, byte[] payload, byte kind) throws ChecksumException,ProtocolException,Exception;
	byte[] sendPaired(byte[] command, byte[] data, byte kind) throws ProtocolException,Exception;
}
