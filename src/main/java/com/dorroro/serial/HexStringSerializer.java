/*
 * Converts bytes to and from hex strings with ByteConverter; unlike HexIntegerSerializer, it
 * returns the string itself instead of parsing it.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;
import com.dorroro.util4.ByteConverter;

import java.util.Arrays;

public class HexStringSerializer implements Serializer {
	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		// Copies bytes off to off+len first, so the helper sees only those bytes.
		return ByteConverter.bytesToHexString(Arrays.copyOfRange(buf, off, off + len));
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		if (!(value instanceof String)) {
			throw new IllegalArgumentException("StringHexSerializer not support type:" + value.getClass());
		}
		return ByteConverter.hexStringToBytes(value.toString());
	}
}
