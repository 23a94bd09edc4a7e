/*
 * Request for command {-31, 4} carrying only a slot and a card type, one byte each in index order.
 * Its reply type, CardSlotInfoModel, declares no fields.
 */
package com.dorroro.icreader;

import com.dorroro.serial.CardTypeSerializer;
import com.dorroro.serial.SlotSerializer;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(code = { -31, 4 }, responseType = CardSlotInfoModel.class)
public class CardSlotInfo extends BaseConnection {

    @FieldAnnotation(index = 0, name = "卡Slot", maxLength = 1, minLength = 1, serializer = SlotSerializer.class)
    private ICCardSlot slot;
    @FieldAnnotation(index = 1, name = "卡类型", maxLength = 1, minLength = 1, serializer = CardTypeSerializer.class)
    private ICCardType cardType;

    // Keeps both arguments unchecked; the one-byte minLength and maxLength on each field are the
    // only size rules stated here.
    public CardSlotInfo(ICCardSlot slot, ICCardType cardType) {
        super();
        this.slot = slot;
        this.cardType = cardType;
    }

}
