/*
 * Builds the request for command {28, 8}. The constructor encodes a TransactionMessage with the
 * shared codec straight away and stores the bytes beside the identifier. The reply is read as
 * TagDataHolder, which decodes with this same package-visible codec.
 */
package com.dorroro.emv6;

import com.dorroro.emv7.TransactionMessage;
import com.dorroro.emv9.Identifier;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {28, 8}, response = TagDataHolder.class)
public class TagDataRecord extends BaseConnection {

    static final ProtocolCodec codec = ByteConverter.getCodec();

    @FieldAnnotation(name = "标签数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] tagData;

    @FieldAnnotation(name = "标识", index = 1, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    public TagDataRecord(Identifier id, TransactionMessage data) {
        this.tagData = codec.encode(data);
        this.tag = id;
    }
}
