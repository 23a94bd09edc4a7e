/*
 * Converts Integers to and from a fixed number of bytes, which is one unless a subclass or caller
 * changes it through setLength.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;
import com.dorroro.util4.ByteConverter;

public class IntegerSerializer implements Serializer {
	private int length = 1;

	public int getLength() {
		return this.length;
	}

	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		// The incoming len must equal the configured width, so a ShortSerializer given 4 bytes
		// throws "len should be 2".
		if (len != this.length) {
			throw new IllegalArgumentException("len should be " + this.length);
		}
		byte[] temp = new byte[this.length];
		System.arraycopy(buf, off, temp, 0, this.length);

		return ByteConverter.bytesToInteger(temp, 0, len, true);
	}

	public void setLength(final int length) {
		this.length = length;
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		if (!(value instanceof Integer)) {
			throw new IllegalArgumentException(
					"IntegerSerializer not support type:" + value.getClass());
		}
		// Passes the configured width and the same true flag used in decoding.
		return ByteConverter.integerToBytes((Integer) value, this.length, true);
	}
}
