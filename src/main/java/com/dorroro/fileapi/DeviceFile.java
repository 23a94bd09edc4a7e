package com.dorroro.fileapi;

import java.io.Closeable;

/**
 * An open file on the connected device.
 */
public interface DeviceFile extends Closeable {

	int getHandle();

	String getName();

	int read(byte[] buffer);

	void write(byte[] buffer);

	void seek(int seek);

	int getPosition();

	int getLength();
}
