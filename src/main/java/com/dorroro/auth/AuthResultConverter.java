/*
 * Gives EnumByteConverter the KeyResult type with the same six two-byte codes as
 * AuthResultCodeConverter, which AuthResponse uses for its result field.
 */
package com.dorroro.auth;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.keymanager.KeyResult;

/**
 * AuthResult转换器Enum转byte数组
 * 
 *
 */
public class AuthResultConverter extends EnumByteConverter {

	public AuthResultConverter() {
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
