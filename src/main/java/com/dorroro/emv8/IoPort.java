package com.dorroro.emv8;

/**
 * Reads and writes take a timeout argument, except writeValue.
 */
public interface IoPort {
	String getName();

	boolean isReady();

	int getStatus();

	String getVersion();

	int readBytes(byte[] outputValue, int timeout);

	int writeBytes(byte[] inputBytes, int timeout);

	int readValue(int timeout);

	int readValueAt(int offset, int timeout);

	int writeValue(int value);
}
