/*
 * Reply to WriteCardCommand holding up to 1024 bytes of card data, the same bound the command uses
 * for what it sends.
 */
package com.dorroro.card5;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class WriteCardReply extends RecordBase {
    @FieldAnnotation(name = "", maxLength = 1024, type = ByteArraySerializer.class, index = 0)
    private byte[] cardData;

    public byte[] getCardData() {
        return cardData;
    }
}
