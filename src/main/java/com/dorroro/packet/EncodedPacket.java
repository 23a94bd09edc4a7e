/*
 * Builds its only field by encoding a BankCardData through a ProtocolCodec that all instances
 * share. The result is sent under command bytes 28, 3, the same bytes as DataPacket, with the
 * reply read as EncodedPacketSchema.
 */
package com.dorroro.packet;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.emv9.BankCardData;

@ConfigAnnotation(
        command = {28, 3},
        response = EncodedPacketSchema.class
)
public class EncodedPacket extends BaseConnection {
    // Obtained once, when the class is initialized, so every EncodedPacket uses the same codec.
    private static final ProtocolCodec encoder = com.dorroro.util4.ByteConverter.getCodec();
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] encoded;

    public EncodedPacket(BankCardData schema) {
        this.encoded = encoder.encode(schema);
    }

}
