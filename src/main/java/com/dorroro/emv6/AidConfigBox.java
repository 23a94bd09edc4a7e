/*
 * Holds the reply to command {28, 2} as raw bytes. It decodes them on request with the codec
 * shared with AidRecord, either as one CardData or, passing 1 to decodeList, as a list.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.CardData;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

import java.util.List;

@RecordAnnotation
public final class AidConfigBox extends RecordBase {

    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 3096, converter = ByteArraySerializer.class)
    private byte[] data;

    public CardData getData() {
        return (CardData) AidRecord.codec.decode(data, CardData.class, null);
    }

    public List getDataList() {
        return AidRecord.codec.decodeList(data, CardData.class, 1);
    }
}
