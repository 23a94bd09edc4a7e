/*
 * Configures EnumByteConverter for DisplayMode with two one-byte codes, 0 and 1.
 */
package com.dorroro.serial;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.screen.DisplayMode;

public class RecordTypeMap extends EnumByteConverter {
	public RecordTypeMap() {
		super(DisplayMode.class, new byte[][] { { 0 }, { 1 } });
	}
}
