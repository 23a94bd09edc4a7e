/*
 * Maps a Boolean to and from one byte.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;

public class BooleanSerializer implements Serializer {

	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		// Only the byte value 1 means true; 0, 2 or 0xFF all read as false, and len is ignored.
		return Boolean.valueOf(buf[off] == (byte) 1);
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {

		if (!(value instanceof Boolean)) {
			throw new IllegalArgumentException(
					"BooleanSerializer not support type:" + value.getClass());
		}

		// A fresh array starts at 0, which encodes false.
		byte[] result = new byte[1];
		Boolean val = (Boolean) value;
		if (val.booleanValue()) {
			result[0] = 1;
		}

		return result;
	}

}
