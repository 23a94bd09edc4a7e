/*
 * Asks for a card of a given CardType within a timeout, using command bytes E2 10, and expects a
 * CardTypeReply. ChunkTypeMap produces the type byte.
 */
package com.dorroro.card5;

import com.dorroro.card8.CardType;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ChunkTypeMap;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(command = {(byte) 0xE2, 0x10}, response = CardTypeReply.class)
public class CardTypeCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = ChunkTypeMap.class, index = 0)
    private CardType cardType;
    @FieldAnnotation(name = "", maxLength = 2, minLength = 2, type = ShortSerializer.class, index = 1)
    private int timeout;

    // Both values are stored unchecked. The type goes out as one byte at index 0 and the timeout
    // as two bytes at index 1.
    public CardTypeCommand(CardType cardType, int timeout) {
        this.cardType = cardType;
        this.timeout = timeout;
    }
}
