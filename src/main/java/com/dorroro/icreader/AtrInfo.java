/*
 * Reply record for the {-31, 3} slot-status command, holding the card's ATR as one byte array of
 * at most 200 bytes; getAtr returns the stored array itself.
 */
package com.dorroro.icreader;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class AtrInfo extends RecordBase {

    @FieldAnnotation(index = 0, name = "ATR", maxLength = 200, serializer = ByteArraySerializer.class)
    private byte[] atr;

    public byte[] getAtr() {
        return atr;
    }

}
