/*
 * Converts a Date to and from 14 characters in yyyyMMddHHmmss form, 4+2+2+2+2+2 digits, using the
 * default charset and time zone.
 */
package com.dorroro.serial;

import com.dorroro.codec2.Serializer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSerializer implements Serializer {

	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		if (len != 14) {
			throw new IllegalArgumentException("len should be 14");
		}

		byte[] temp = new byte[len];
		System.arraycopy(buf, off, temp, 0, len);

		// A new SimpleDateFormat per call avoids sharing that class, which is not thread-safe,
		// across threads.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		return df.parse(new String(temp));
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {

		if (!(value instanceof Date)) {
			throw new IllegalArgumentException(
					"DateSerializer not support type:" + value.getClass());
		}

		Date date = (Date) value;
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String temp = df.format(date);
		return temp.getBytes();
	}
}
