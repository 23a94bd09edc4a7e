/*
 * Configures EnumByteConverter for OperationType with three one-byte codes: 1, 2 and 3.
 */
package com.dorroro.serial;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.OperationType;

public class SegmentTypeMap extends EnumByteConverter {
	public SegmentTypeMap() {
		super(OperationType.class, new byte[][] { { 1 }, { 2 }, { 3 } });
	}
}
