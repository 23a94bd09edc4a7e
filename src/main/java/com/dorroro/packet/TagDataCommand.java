/*
 * Request under code {28, 8} that encodes a TransactionMessage with a static codec when it is
 * built. TagDataResponse decodes the reply through that same codec.
 */
package com.dorroro.packet;

import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.emv7.TransactionMessage;

@ConfigAnnotation(code = {28, 8}, response = TagDataResponse.class)
public class TagDataCommand extends BaseConnection {
    static final ProtocolCodec codec = com.dorroro.util4.ByteConverter.newCodec();
    @FieldAnnotation(name = "标签数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] tagData;

    public TagDataCommand(TransactionMessage tags) {
        // Encoding happens once here, so later changes to tags are not sent.
        this.tagData = codec.encode(tags);
    }
}
