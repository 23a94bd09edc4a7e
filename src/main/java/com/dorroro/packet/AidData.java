/*
 * Reply record for AidCommand holding up to 3096 bytes, decoded on demand through AidCommand.codec
 * into one CardData or a raw List of them.
 */
package com.dorroro.packet;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

import java.util.List;

@RecordAnnotation
public final class AidData extends RecordBase {
    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
    private byte[] transactionData;

    public com.dorroro.emv9.CardData getAidConfig() {
        // Decodes the whole payload on every call; nothing is cached.
        return (com.dorroro.emv9.CardData) AidCommand.codec.decode(this.transactionData, com.dorroro.emv9.CardData.class, null);
    }

    public List getAidConfigs() {
        return AidCommand.codec.decodeList(this.transactionData, com.dorroro.emv9.CardData.class, 1);
    }
}
