/*
 * Converts between byte arrays and digit strings packed two digits per byte, using the BCD helpers
 * in ByteConverter.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;
import com.dorroro.util4.ByteConverter;

public class BcdSerializer implements Serializer {
	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		byte[] temp = new byte[len];
		System.arraycopy(buf, off, temp, 0, len);
		// Asks for len * 2 digits because each byte holds two, so 3 bytes give 6 digits.
		return ByteConverter.bcdToString(temp, 0, len * 2, true);
	}
	@Override
	public byte[] serialize(final Object value) throws Exception {
		if (!(value instanceof String)) {
			throw new IllegalArgumentException(
					"BCDSerializer not support type:" + value.getClass());
		}
		return ByteConverter.stringToBcd((String) value, true);
	}
}
