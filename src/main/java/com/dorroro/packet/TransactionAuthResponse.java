/*
 * Reply record for TransactionAuthCommand: decodeResult turns its payload of up to 1024 bytes into
 * TransactionData via TransactionAuthCommand.codec, passing the caller's TransactionData as the
 * third argument.
 */
package com.dorroro.packet;

import com.dorroro.emv9.TransactionData;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public final class TransactionAuthResponse extends RecordBase {
    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] payload;

    public TransactionData decodeResult(TransactionData data) {
        return (TransactionData) TransactionAuthCommand.codec.decode(this.payload, TransactionData.class, data);
    }
}
