/*
 * Request under code {28, 4} that sends a caller-built payload as given. Its static codec is not
 * used here; TagListResponse uses it to decode the reply.
 */
package com.dorroro.packet;

import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(code = {28, 4}, response = TagListResponse.class)
public class TagListCommand extends BaseConnection {
    // Not final, so reassigning it changes how TagListResponse decodes.
    static ProtocolCodec codec = com.dorroro.util4.ByteConverter.newCodec();

    @FieldAnnotation(name = "交易相关标签列表对象", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] tagList;

    public TagListCommand(byte[] payload) {
        this.tagList = payload;
    }
}
