/*
 * Reads bytes as a hex string parsed base 16 into an Integer, but serialize expects a hex String,
 * not an Integer.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;
import com.dorroro.util4.ByteConverter;

public class HexIntegerSerializer implements Serializer {
	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		// Any hex string above 7FFFFFFF, such as FFFFFFFF, makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(ByteConverter.bytesToHexString(java.util.Arrays.copyOfRange(buf, off, off + len)), 16);
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		if (!(value instanceof String)) {
			throw new IllegalArgumentException("StringHexSerializer not support type:" + value.getClass());
		}
		return ByteConverter.hexStringToBytes(value.toString());
	}
}
