/*
 * Declares a session for framed command exchange with a device: the caller starts it, tunes timing
 * and configuration, then sends single bytes, short frames, records or header-and-payload frames,
 * and many of these calls return the reply as bytes. TextListener and StatusListener arguments
 * receive the outcome of sendCommand, sendRecord, writeRecord and exchangeRead. The contract fixes
 * no call order and no byte layout. Every method except setTimeout declares Exception, so failure
 * handling is left to each implementation.
 */
package com.dorroro.api;

import com.dorroro.config2.StatusListener;
import com.dorroro.config2.TextListener;
import com.dorroro.printer2.ConnectParams;
import com.dorroro.printer2.ExtendedFrameHeader;
import com.dorroro.printer2.FrameHeader;
import com.dorroro.printer2.CommandFrame2;
import com.dorroro.printer2.ReadRequest;
import com.dorroro.printer2.DeviceState;
import com.dorroro.printer2.SessionOptions;

public interface ApduSession {
	/**
	 * Gives its result twice, as the returned int and through the listener; the contract does not
	 * say how the two relate.
	 */
	int sendCommand(byte cmd, TextListener listener)
			throws Exception;
	void start() throws Exception;
	void sendByte(byte value) throws Exception;
	void exchangeFrame(byte status, byte code, byte channel,
							  byte[] header, byte[] payload) throws Exception;
	void sendShortFrame(byte cmd, byte arg, byte[] data,
							   byte[] aux) throws Exception;
	void sendRecord(byte type, StatusListener listener) throws Exception;
	/**
	 * The only method here with no checked exception, so an implementation cannot report a bad
	 * timeout with a checked exception.
	 */
	void setTimeout(int timeoutMs);
	void setDelay(long delay) throws Exception;
	void applyConfig(ConnectParams params) throws Exception;
	void applyOptions(SessionOptions options) throws Exception;
	void writeChecked(byte[] header, byte[] payload, byte flags) throws Exception;
	/**
	 * Takes both a request and a response buffer and also returns bytes; the signature does not
	 * say which of these holds the reply.
	 */
	byte[] exchangeFrameWith(byte status, byte code, byte[] header, byte[] request, byte[] response) throws Exception;
	byte[] exchangeRequest(FrameHeader header) throws Exception;
	byte[] exchangeResponse(ExtendedFrameHeader header) throws Exception;
	byte[] exchangeCommand(CommandFrame2 frame) throws Exception;
	byte[] exchangeRead(ReadRequest request, StatusListener listener) throws Exception;
	byte[] transform(byte[] input) throws Exception;
	byte[] transformWith(byte[] input, byte[] mask) throws Exception;
	void close() throws Exception;
	void setFlag(byte flag) throws Exception;
	void writeRecord(byte type, StatusListener listener) throws Exception;
	byte[] processData(byte[] input) throws Exception;
	void clear() throws Exception;
	void setOption(byte op) throws Exception;
	byte[] wrapData(byte[] input) throws Exception;
	void disconnect() throws Exception;
	void setType(byte type) throws Exception;
	byte[] unwrapData(byte[] input) throws Exception;
	void stop() throws Exception;
	void setPriority(byte priority) throws Exception;
	void verifyData(byte[] input) throws Exception;
	DeviceState getState() throws Exception;
	byte[] deriveKey(byte[] seed) throws Exception;
	byte[] readAll() throws Exception;
	byte[] hashData(byte[] input) throws Exception;
	long getTime() throws Exception;
	void loadState(byte[] snapshot) throws Exception;
	byte getByte() throws Exception;
	/**
	 * Takes the snapshot array as input rather than returning one, so the caller supplies the
	 * buffer.
	 */
	void storeState(byte[] snapshot) throws Exception;
	byte[] getPayload() throws Exception;
	void resetSession() throws Exception;
}
