/*
 * Request for command {-31, 2} built from a slot and a card type, one byte each, with
 * CardSlotTypeModel as its reply type. The slot field has a different display name from the
 * sibling requests but uses the same SlotSerializer.
 */
package com.dorroro.icreader;

import com.dorroro.serial.CardTypeSerializer;
import com.dorroro.serial.SlotSerializer;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(code = { -31, 2 }, responseType = CardSlotTypeModel.class)
public class CardSlotType extends BaseConnection {
    @FieldAnnotation(index = 0, name = "卡槽类型", maxLength = 1, minLength = 1, serializer = SlotSerializer.class)
    private ICCardSlot slot;
    @FieldAnnotation(index = 1, name = "卡类型", maxLength = 1, minLength = 1, serializer = CardTypeSerializer.class)
    private ICCardType cardType;

    public CardSlotType(ICCardSlot slot, ICCardType cardType) {
        super();
        this.slot = slot;
        this.cardType = cardType;
    }
}
