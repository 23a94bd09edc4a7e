/*
 * Maps the bytes 0x0a, 0x0b and 0x0c to CardType constants, using the same table as
 * CardInfoTypeConverter.
 */
package com.dorroro.card5;

import com.dorroro.card8.CardType;
import com.dorroro.codec2.EnumByteConverter;

public class CardTypeConverter extends EnumByteConverter {

    public CardTypeConverter() {
        super(CardType.class, new byte[][]{{0x0a}, {0x0b}, {0x0c}});
    }
}
