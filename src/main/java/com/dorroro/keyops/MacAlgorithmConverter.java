/*
 * Maps MacAlgorithm constants to thirteen one-byte codes in three groups: 0x00 to 0x04, 0x10 to
 * 0x13 and 0x20 to 0x23. CipherBlockRequest encodes its algorithm field with it.
 */
package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.MacAlgorithm;

public class MacAlgorithmConverter extends EnumByteConverter {

	public MacAlgorithmConverter() {
		super(MacAlgorithm.class, new byte[][]{
			{(byte) 0x00}, {(byte) 0x01}, {(byte) 0x02}, {(byte) 0x03}, 
			{(byte) 0x04}, {(byte) 0x10}, {(byte) 0x11}, {(byte) 0x12}, 
			{(byte) 0x13}, {(byte) 0x20}, {(byte) 0x21}, {(byte) 0x22}, {(byte) 0x23}
		});
	}

}
