/*
 * Holds the reply to command {28, 4} as raw bytes and reads them two ways through TagListRecord's
 * codec. getData decodes a TagListData, passing null as the third argument. decode passes the
 * caller's TransactionData and returns the result cast to that type.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.TagListData;
import com.dorroro.emv9.TransactionData;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

@RecordAnnotation
public final class TagListHolder extends RecordBase {

    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] data;

    public TagListData getData() {
        return (TagListData) TagListRecord.codec.decode(data, TagListData.class, null);
    }

    public TransactionData decode(TransactionData s) {
        return (TransactionData) TagListRecord.codec.decode(data, TransactionData.class, s);
    }


}
