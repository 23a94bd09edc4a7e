/*
 * Maps KeyType constants to the one-byte codes 0x01 to 0x04, giving KeyLoadRequest its mode byte.
 */
package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeyType;

public class KeyModeConverter extends EnumByteConverter {

	public KeyModeConverter() {
		super(KeyType.class, new byte[][] { 
			{ (byte) 0x01 }, 
			{ (byte) 0x02 }, 
			{ (byte) 0x03 }, 
			{ (byte) 0x04 }, 
		});
	}

}
