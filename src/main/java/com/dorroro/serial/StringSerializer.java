/*
 * Converts Strings to and from GBK-encoded bytes, copying exactly len bytes when decoding and
 * adding no padding when encoding.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;

public class StringSerializer implements Serializer {

	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		byte[] temp = new byte[len];
		System.arraycopy(buf, off, temp, 0, len);

		// Zero bytes are decoded as NUL characters and kept, because nothing is trimmed.
		return new String(temp, "GBK");
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		if (!(value instanceof String)) {
			throw new IllegalArgumentException(
					"StringSerializer not support type:" + value.getClass());
		}

		return value.toString().getBytes("GBK");
	}
}
