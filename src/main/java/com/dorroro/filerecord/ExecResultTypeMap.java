/*
 * Configures EnumByteConverter for SystemStatus with three one-byte codes: 0, 1 and 2.
 */
package com.dorroro.filerecord;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.file2.SystemStatus;

public class ExecResultTypeMap extends EnumByteConverter {
	public ExecResultTypeMap() {
		super(SystemStatus.class, new byte[][] {
				{ 0 }, { 1 }, { 2 }
		});
	}
}
