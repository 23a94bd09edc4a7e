/*
 * Maps SecurityResult constants to seven two-byte ASCII digit codes; KeyDownloadResponse uses it
 * to decode its answer code.
 */
package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.SecurityResult;

public class KeyResultCodeConverter extends EnumByteConverter {

	public KeyResultCodeConverter() {
		super(SecurityResult.class, new byte[][] { 
			{ 0x30, 0x30 }, // "00"
			{ 0x30, 0x32 }, // "02"
			{ 0x34, 0x31 }, // "41"
			{ 0x34, 0x32 }, // "42"
			{ 0x34, 0x33 }, // "43"
			{ 0x34, 0x34 }, // "44"
			{ 0x34, 0x35 }, // "45"
		});
	}

}
