/*
 * Reply record for command {-31, 1} that turns an eight-byte state block into a map from slot to
 * state. The annotated stateBytes field must be exactly 8 bytes long. getSlotStates walks that
 * array, mapping each position to a slot with slotFromIndex and each byte to a CardState with
 * stateFromCode.
 */
package com.dorroro.icreader;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.CardState;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

import java.util.HashMap;
import java.util.Map;

@RecordAnnotation
public class CardStateParser extends RecordBase {

    @FieldAnnotation(index = 0, name = "卡状态State", maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
    private byte[] stateBytes;

    /**
     * Positions 0 to 2 are IC1 to IC3 and positions 3 to 5 are SAM1 to SAM3; any other index, such
     * as 6 or 7, gives null.
     */
    private ICCardSlot slotFromIndex(int index) {
        switch (index) {
            case 0:
                return ICCardSlot.IC1;
            case 1:
                return ICCardSlot.IC2;
            case 2:
                return ICCardSlot.IC3;
            case 3:
                return ICCardSlot.SAM1;
            case 4:
                return ICCardSlot.SAM2;
            case 5:
                return ICCardSlot.SAM3;
            default:
                return null;
        }
    }

    /**
     * Codes 0, 1 and 2 map to NO_CARD, CARD_INSERTED and CARD_POWERED; every other code gives
     * null.
     */
    private CardState stateFromCode (byte stateCode) {
        switch (stateCode) {
            case 0:
                return CardState.NO_CARD;
            case 1:
                return CardState.CARD_INSERTED;
            case 2:
                return CardState.CARD_POWERED;
            default:
                return null;
        }
    }

    /**
     * Example: bytes {1, 0, 2, 0, 0, 0, 0, 0} give IC1=CARD_INSERTED, IC2=NO_CARD,
     * IC3=CARD_POWERED and NO_CARD for each SAM slot. Positions 6 and 7 both map to the null key,
     * which HashMap allows, so position 7's state replaces position 6's. A null stateBytes throws
     * NullPointerException.
     */
    public Map getSlotStates() {
        Map map = new HashMap();
        for (int i = 0; i < stateBytes.length; i++) {
            map.put(slotFromIndex(i), stateFromCode(stateBytes[i]));
        }
        return map;
    }
}
