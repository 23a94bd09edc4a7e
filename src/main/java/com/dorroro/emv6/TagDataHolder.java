/*
 * Holds the reply to command {28, 8} as raw bytes. getData decodes them with TagDataRecord's codec
 * into a TransactionData, passing null as the third argument.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.TransactionData;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

@RecordAnnotation
public class TagDataHolder extends RecordBase {

    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] data;

    public TransactionData getData() {
        return (TransactionData) TagDataRecord.codec.decode(data, TransactionData.class, null);
    }
}
