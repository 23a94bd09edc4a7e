package com.dorroro.api;

import com.dorroro.deviceserial.SerialCallback;

/**
 * Declares a terminal session: start it, handle data bytes, and send through a SerialCallback
 * plainly, to a numbered port, or as a transmission of a length and four bytes.
 */
public interface TerminalSession {
	void start() throws Exception;
	void handleData(byte[] data) throws Exception;
	void send(SerialCallback callback) throws Exception;
	void transmit(int length, byte first, byte second, byte third, byte fourth, SerialCallback callback) throws Exception;
	void sendTo(int port, SerialCallback callback) throws Exception;

}
