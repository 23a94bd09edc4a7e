package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.PinFormat;

public class AccountIndicatorConverter extends EnumByteConverter {
	public AccountIndicatorConverter() {
		// One byte per account indicator, 0 to 5 in PinFormat order.
		super(PinFormat.class, new byte[][] { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 } });
	}
}
