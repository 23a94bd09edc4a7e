package com.dorroro.serial;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.iccard.ICCardType;

public class CardTypeSerializer extends EnumByteConverter {
	public CardTypeSerializer() {
		super(ICCardType.class, new byte[][] {
				{ 0 }
		});
	}
}
