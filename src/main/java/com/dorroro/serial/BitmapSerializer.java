/*
 * Encodes an Android Bitmap as PNG bytes and decodes bytes back with BitmapFactory; a null input
 * or a non-Bitmap value yields null instead of an exception.
 */
package com.dorroro.serial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorroro.codec2.Serializer;

import java.io.ByteArrayOutputStream;

public class BitmapSerializer implements Serializer {

	private static byte[] toPngBytes(final Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, bytestream);
		return bytestream.toByteArray();
	}

	public static Bitmap decodeBitmap(final byte[] image, final int offset,
			final int count) {
		// BitmapFactory.decodeByteArray also returns null for bytes it cannot decode, so a null
		// result can mean either case.
		return image != null ? BitmapFactory.decodeByteArray(image, offset,
				count) : null;
	}

	@Override
	public Object deserialize(final byte[] buf, final int off, final int len)
			throws Exception {
		return decodeBitmap(buf, off, len);
	}

	@Override
	public byte[] serialize(final Object value) throws Exception {
		byte[] result;
		if (value instanceof Bitmap) {
			final Bitmap bmp = (Bitmap) value;
			result = toPngBytes(bmp);
		} else {
			result = null;
		}
		return result;
	}

}
