/*
 * Maps CryptoOperation constants to one-byte codes in three groups of four: 0x01 to 0x04, 0x11 to
 * 0x14 and 0x21 to 0x24. EncryptRequest takes its mode byte from here.
 */
package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.CryptoOperation;

public class EncryptModeConverter extends EnumByteConverter {

	public EncryptModeConverter() {
		super(CryptoOperation.class, new byte[][]{
			{(byte) 0x01}, {(byte) 0x02}, {(byte) 0x03}, {(byte) 0x04}, 
			{(byte) 0x11}, {(byte) 0x12}, {(byte) 0x13}, {(byte) 0x14}, 
			{(byte) 0x21}, {(byte) 0x22}, {(byte) 0x23}, {(byte) 0x24}
		});
	}}
