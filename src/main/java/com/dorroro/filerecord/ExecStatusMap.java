/*
 * Configures EnumByteConverter for ReadStatus with five two-byte codes, each starting with byte
 * 48.
 */
package com.dorroro.filerecord;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.file2.ReadStatus;

public class ExecStatusMap extends EnumByteConverter {
	public ExecStatusMap() {
		super(ReadStatus.class, new byte[][] {
				{ 48, 48 }, { 48, 50 }, { 48, 53 }, { 48, 54 }, { 48, 55 }
		});
	}
}
