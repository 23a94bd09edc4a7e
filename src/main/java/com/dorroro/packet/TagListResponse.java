/*
 * Reply record for TagListCommand whose payload of up to 1024 bytes decodes through
 * TagListCommand.codec into either TagListData or TransactionData.
 */
package com.dorroro.packet;

import com.dorroro.emv9.TagListData;
import com.dorroro.emv9.TransactionData;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public final class TagListResponse extends RecordBase {
    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] payload;

    public TagListData getTags() {
        return (TagListData) TagListCommand.codec.decode(this.payload, TagListData.class, null);
    }

    /**
     * Unlike getTags, passes the caller's TransactionData as the decoder's third argument instead
     * of null.
     */
    public TransactionData decodeResult(TransactionData data) {
        return (TransactionData) TagListCommand.codec.decode(this.payload, TransactionData.class, data);
    }
}
