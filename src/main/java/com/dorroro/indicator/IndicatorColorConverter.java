/*
 * Maps LightType constants to the one-byte codes 0x01, 0x02, 0x04, 0x08 and 0x10, the same
 * single-bit values the indicator commands use as color masks.
 */
package com.dorroro.indicator;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.light.LightType;

public class IndicatorColorConverter extends EnumByteConverter {

	public IndicatorColorConverter() {
		super(LightType.class, new byte[][] { { (byte) 0x01 }, { (byte) 0x02 }, { (byte) 0x04 }, { (byte) 0x08 },
				{ (byte) 0x10 } });
	}

}
