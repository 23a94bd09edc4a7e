/*
 * Configures EnumByteConverter for UsbState with one-byte codes 0 and 1.
 */
package com.dorroro.serial;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.device9.UsbState;

public class MarkerTypeMap extends EnumByteConverter {
	public MarkerTypeMap() {
		super(UsbState.class, new byte[][] { { 0 }, { 1 } });
	}
}
