/*
 * Reply record for TagDataCommand: decodeResult turns the payload of up to 1024 bytes into a
 * TransactionData through TagDataCommand.codec, passing null as the third argument.
 */
package com.dorroro.packet;

import com.dorroro.emv9.TransactionData;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class TagDataResponse extends RecordBase {
    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] payload;

    public TransactionData decodeResult() {
        return (TransactionData) TagDataCommand.codec.decode(this.payload, TransactionData.class, null);
    }
}
