/*
 * Request under code {28, 5} that encodes an EmvTransData with the class's static codec when
 * built. TransactionResponse decodes the reply through that same codec.
 */
package com.dorroro.packet;

import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.emv7.EmvTransData;

@ConfigAnnotation(code = {28, 5}, response = TransactionResponse.class)
public class TransactionCommand extends BaseConnection {
    // Non-final and shared with TransactionResponse, so replacing it affects both directions.
    static ProtocolCodec codec = com.dorroro.util4.ByteConverter.newCodec();
    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] payload;

    public TransactionCommand(EmvTransData payload) {
        this.payload = codec.encode(payload);
    }
}
