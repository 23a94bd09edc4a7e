package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpadapi.BaudRate;

public class BaudRateCodec extends EnumByteConverter {
	public BaudRateCodec() {
		// One byte per baud rate, 1 to 8 in BaudRate order.
		super(BaudRate.class, new byte[][] { { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, { 6 }, { 7 }, { 8 } });
	}
}
