/*
 * Converts Color2 values to and from exactly two bytes: deserialize copies them into a new array
 * for the Color2 constructor, and serialize returns getValue().
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;
import com.dorroro.screen.Color2;

public class ColorSerializer implements Serializer {
	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		// Any other length is rejected with IllegalArgumentException before anything is copied.
		if (len != 2) {
			throw new IllegalArgumentException("len should be 2");
		}
		byte[] temp = new byte[2];
		System.arraycopy(buf, off, temp, 0, 2);
		return new Color2(temp);
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		if (!(value instanceof Color2)) {
			throw new IllegalArgumentException(
					"ColorSerializer not support type:" + value.getClass());
		}
		return ((Color2) value).getValue();
	}
}
