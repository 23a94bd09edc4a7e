package com.dorroro.api;

/**
 * Declares a serial port: set the port and channel, open it, write raw bytes or a command of type,
 * length and three bytes, read, and close.
 */
public interface SerialPort2 {
	void open() throws Exception;
	void sendCommand(byte type, int length, byte first, byte second, byte third) throws Exception;
	void setPort(int port);
	void write(byte[] data) throws Exception;
	void setChannel(int channel);
	byte[] read() throws Exception;
	void close() throws Exception;

}
