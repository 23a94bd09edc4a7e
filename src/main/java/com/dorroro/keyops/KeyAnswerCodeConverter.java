/*
 * Maps KeyStatus constants to seven two-byte ASCII digit answer codes. The list differs from
 * KeyResultCodeConverter's only in its last two entries, 45 and 46 instead of 44 and 45.
 */
package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeyStatus;

public class KeyAnswerCodeConverter extends EnumByteConverter {

	public KeyAnswerCodeConverter() {
		super(KeyStatus.class, new byte[][] { 
			{ 0x30, 0x30 }, // "00"
			{ 0x30, 0x32 }, // "02"
			{ 0x34, 0x31 }, // "41"
			{ 0x34, 0x32 }, // "42"
			{ 0x34, 0x33 }, // "43"
			{ 0x34, 0x35 }, // "45"
			{ 0x34, 0x36 }, // "46"
		});
	}

}
