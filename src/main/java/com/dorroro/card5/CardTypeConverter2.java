/*
 * Gives CardType the same three one-byte codes as CardSelectTypeConverter, for CardInfo's card
 * type field.
 */
package com.dorroro.card5;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.card8.CardType;

/**
 * CardType转换器Enum转byte数组
 * 
 */
public class CardTypeConverter2 extends EnumByteConverter {
	
	public CardTypeConverter2() {
		super(CardType.class, new byte[][] { { 0x0A }, { 0x0B }, { 0x0C }, });
	}

}
