/*
 * Builds the request for command {28, 4}. It sends the caller's bytes as given, without encoding,
 * beside the identifier. The reply is read as TagListHolder, which decodes it with this class's
 * codec.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.Identifier;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {28, 4}, response = TagListHolder.class)
public class TagListRecord extends BaseConnection {

    static ProtocolCodec codec = ByteConverter.getCodec();

    @FieldAnnotation(name = "交易相关标签列表对象", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] tagList;

    @FieldAnnotation(name = "标识", index = 1, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    // The array is kept by reference, not copied.
    public TagListRecord(Identifier id, byte[] data) {
        this.tagList = data;
        this.tag = id;
    }
}
