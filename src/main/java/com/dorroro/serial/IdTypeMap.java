/*
 * Configures EnumByteConverter for ChargeMode with four one-byte codes, 0 through 3.
 */
package com.dorroro.serial;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.device9.ChargeMode;

public class IdTypeMap extends EnumByteConverter {
	public IdTypeMap() {
		super(ChargeMode.class, new byte[][] {
				{ 0 }, { 1 }, { 2 }, { 3 }
		});
	}
}
