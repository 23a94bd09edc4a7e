/*
 * Decoded answer to CardTypeCommand: a one-byte card type, an answer of up to 200 bytes, then a
 * fixed two-byte ATQA.
 */
package com.dorroro.card5;

import com.dorroro.card8.CardType;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class CardTypeReply extends RecordBase {
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = CardTypeConverter.class, index = 0)
    private CardType cardType;
    /**
     * No minimum length is set, so the answer can be shorter than 200 bytes. The fixed-length ATQA
     * at index 2 follows it.
     */
    @FieldAnnotation(name = "", maxLength = 200, type = ByteArraySerializer.class, index = 1)
    private byte[] answer;
    @FieldAnnotation(maxLength = 2, minLength = 2, name = "ATQA", type = ByteArraySerializer.class, index = 2)
    private byte[] atqa;

    public byte[] getAtqa() {
        return atqa;
    }

    public byte[] getAnswer() {
        return answer;
    }

    public CardType getCardType() {
        return cardType;
    }
}
