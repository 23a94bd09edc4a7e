/*
 * Supplies EnumByteConverter with the KeyResult type and six two-byte codes, which
 * AuthCheckResponse uses for its two-byte result field.
 */
package com.dorroro.auth;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.keymanager.KeyResult;

/**
 * 反控状态码转换器Enum转byte数组
 * 
 * 
 */
public class AuthResultCodeConverter extends EnumByteConverter {

	public AuthResultCodeConverter() {
		super(KeyResult.class, new byte[][] { 
                { 0x30, 0x30 },
				{ 0x30, 0x32 }, 
				{ 0x34, 0x31 }, 
				{ 0x34, 0x33 },
				{ 0x34, 0x35 },
				{ 0x34, 0x37 }
		});
	}

}
