/*
 * Request under code {28, 6} that encodes a PersonRecord with the class's static codec when built.
 * TransactionAuthResponse decodes the reply through the same codec.
 */
package com.dorroro.packet;

import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(code = {28, 6}, response = TransactionAuthResponse.class)
public class TransactionAuthCommand extends BaseConnection {
    // Non-final and shared with TransactionAuthResponse, so replacing it changes both encoding and
    // decoding.
    static ProtocolCodec codec = com.dorroro.util4.ByteConverter.newCodec();
    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] payload;

    public TransactionAuthCommand(PersonRecord person) {
        this.payload = codec.encode(person);
    }
}
