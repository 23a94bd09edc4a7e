/*
 * Registers CardType with three one-byte codes, 0x0A to 0x0C, for the card type field of
 * CardSelectResponse.
 */
package com.dorroro.card5;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.card8.CardType;

/**
 * CardType转换器Enum转byte数组
 * 
 */
public class CardSelectTypeConverter extends EnumByteConverter {
	
	public CardSelectTypeConverter() {
		super(CardType.class, new byte[][] { { 0x0A }, { 0x0B }, { 0x0C }, });
	}

}
