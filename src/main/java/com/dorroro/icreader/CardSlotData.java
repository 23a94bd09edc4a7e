/*
 * Request for command {-31, 5} carrying a slot, a card type and a payload, with CardResponse as
 * its reply type. Its three annotated fields are ordered by index: one byte for the slot via
 * SlotSerializer, one byte for the card type via CardTypeSerializer, then up to 1024 data bytes.
 */
package com.dorroro.icreader;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.CardTypeSerializer;
import com.dorroro.serial.SlotSerializer;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(code = { -31, 5 }, responseType = CardResponse.class)
public class CardSlotData extends BaseConnection {

    @FieldAnnotation(index = 0, name = "卡Slot", maxLength = 1, minLength = 1, serializer = SlotSerializer.class)
    private ICCardSlot slot;
    @FieldAnnotation(index = 1, name = "卡类型", maxLength = 1, minLength = 1, serializer = CardTypeSerializer.class)
    private ICCardType cardType;

    @FieldAnnotation(index = 2, name = "数据", maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] data;

    // Stores the arguments as given, with no null or length checks of its own; the size limits
    // appear only in the field annotations.
    public CardSlotData(ICCardSlot slot, ICCardType cardType,
            byte[] data) {
        super();
        this.slot = slot;
        this.cardType = cardType;
        this.data = data;
    }
}
