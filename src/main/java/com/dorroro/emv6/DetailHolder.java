/*
 * Holds the reply to command {28, 5} as raw bytes. decode hands the bytes and the caller's
 * TransactionData to the codec, and returns the codec's result cast to TransactionData.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.TransactionData;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

@RecordAnnotation
public final class DetailHolder extends RecordBase {

    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] data;


    public TransactionData decode(TransactionData s) {
        return (TransactionData) DetailRecord.codec.decode(data, TransactionData.class, s);
    }
}
