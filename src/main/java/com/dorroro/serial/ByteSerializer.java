/*
 * Converts a single Byte to and from one byte; deserialize rejects any len other than 1, and
 * serialize rejects any non-Byte value.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;

public class ByteSerializer implements Serializer {

	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		if (len != 1) {
			throw new IllegalArgumentException("len should be 1");
		}
		return Byte.valueOf(buf[off]);
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		if (!(value instanceof Byte)) {
			throw new IllegalArgumentException(
					"ByteSerializer not support type:" + value.getClass());
		}
		return new byte[] { (Byte) value };
	}
}
