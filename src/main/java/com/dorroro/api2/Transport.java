package com.dorroro.api2;

import com.dorroro.sam.ConnectionInfo;

/**
 * Releasable encoder that turns bytes into ConnectionInfo and is set up with a type byte (1 data,
 * 2 control) and a name.
 */
public interface Transport extends Releasable {
	byte TYPE_CONTROL = 2;
	byte TYPE_DATA = 1;

	ConnectionInfo encode(byte[] data);

	void reset();
	void setType(byte type);
	void setName(String name);
}
