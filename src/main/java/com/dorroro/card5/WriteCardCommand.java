/*
 * Builds the E2 03 request answered by WriteCardReply, sending up to 1024 bytes of card data as
 * its only field.
 */
package com.dorroro.card5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(command = {(byte) 0xE2, 0x03}, response = WriteCardReply.class)
public class WriteCardCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1024, type = ByteArraySerializer.class, index = 0)
    private byte[] cardData;


    // The array is kept by reference, and its field sets no minimum length.
    public WriteCardCommand(byte[] cardData) {
        this.cardData = cardData;
    }
}
