/*
 * Builds the request for command {28, 3}. The constructor encodes a BankCardData with the codec
 * when the object is made and stores the bytes beside the identifier. The reply is read as
 * LabelHolder, which carries no data.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.BankCardData;
import com.dorroro.emv9.Identifier;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {28, 3}, response = LabelHolder.class)
public class LabelRecord extends BaseConnection {

    // Private, since no other class reads it; LabelHolder declares no data to decode.
    private static final ProtocolCodec codec = ByteConverter.getCodec();

    @FieldAnnotation(name = "标签数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] tagData;

    @FieldAnnotation(name = "标识", index = 1, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    public LabelRecord(Identifier id, BankCardData data) {
        this.tagData = codec.encode(data);
        this.tag = id;
    }
}
