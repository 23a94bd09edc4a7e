/*
 * Passes byte arrays through: deserialize copies len bytes from off into a new array, and
 * serialize returns the given array itself.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;

public class ByteArraySerializer implements Serializer {
	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		byte[] result = new byte[len];
		System.arraycopy(buf, off, result, 0, len);
		return result;
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		// A null value fails with NullPointerException from value.getClass() rather than
		// IllegalArgumentException.
		if (!(value instanceof byte[])) {
			throw new IllegalArgumentException(
					"ByteArrSerializer not support type:" + value.getClass());
		}
		return (byte[]) value;
	}
}
