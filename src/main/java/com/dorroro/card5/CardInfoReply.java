/*
 * Decoded answer to CardInfoCommand: a one-byte card type, mapped through CardInfoTypeConverter,
 * followed by up to 1024 bytes of card data.
 */
package com.dorroro.card5;

import com.dorroro.card8.CardType;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class CardInfoReply extends RecordBase {
    /**
     * CardInfoTypeConverter lists only the bytes 0x0a, 0x0b and 0x0c for this field.
     */
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = CardInfoTypeConverter.class, index = 0)
    private CardType cardType;
    @FieldAnnotation(name = "", maxLength = 1024, type = ByteArraySerializer.class, index = 1)
    private byte[] cardData;

    public CardType getCardType() {
        return cardType;
    }

    public byte[] getCardData() {
        return cardData;
    }
}
