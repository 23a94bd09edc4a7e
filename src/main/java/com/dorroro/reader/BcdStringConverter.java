package com.dorroro.reader;

import com.dorroro.codec2.Serializer;
import com.dorroro.util4.ByteConverter;

/**
 * 主账号转换器
 * 
 */
public class BcdStringConverter implements Serializer {
	
	@Override
	public Object deserialize(byte[] buffer, int start, int offset)
			throws Exception {
		// Each byte yields two hex digits. An E nibble is shown as a masked '*'.
		String str = ByteConverter.bytesToHex(buffer, start, offset * 2, false);
		str = str.replace('E', '*');
		// 70 is 'F', which marks padding; the text is cut there. With no F it stays whole.
		int i = str.indexOf(70);
		return i < 0 ? str : str.substring(0, i);
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		// Decode only; SwipeCardInfo is never encoded.
		throw new UnsupportedOperationException("not supported this method!");
	}
}
