/*
 * Request for command {-31, 3} with the same one-byte slot and card-type fields as its sibling
 * requests. Its reply type is AtrInfo, so the reply carries the card's ATR bytes.
 */
package com.dorroro.icreader;

import com.dorroro.serial.CardTypeSerializer;
import com.dorroro.serial.SlotSerializer;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(code = { -31, 3 }, responseType = AtrInfo.class)
public class CardSlotStatus extends BaseConnection {
    @FieldAnnotation(index = 0, name = "卡Slot", maxLength = 1, minLength = 1, serializer = SlotSerializer.class)
    private ICCardSlot slot;
    @FieldAnnotation(index = 1, name = "卡类型", maxLength = 1, minLength = 1, serializer = CardTypeSerializer.class)
    private ICCardType cardType;

    public CardSlotStatus(ICCardSlot slot, ICCardType cardType) {
        super();
        this.slot = slot;
        this.cardType = cardType;
    }
}
