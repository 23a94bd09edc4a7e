/*
 * Configures EnumByteConverter for WriteStatus with five two-byte codes, each starting with byte
 * 48.
 */
package com.dorroro.filerecord;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.file2.WriteStatus;

public class ResultCodeMap extends EnumByteConverter {
	public ResultCodeMap() {
		super(WriteStatus.class, new byte[][] {
				{ 48, 48 }, { 48, 50 }, { 48, 51 }, { 48, 52 }, { 48, 53 }
		});
	}
}
