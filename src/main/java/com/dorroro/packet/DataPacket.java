/*
 * Wraps one data block of up to 1024 bytes under command bytes 28, 3, with the reply read as the
 * field-less DataPacketSchema; the array is stored as passed.
 */
package com.dorroro.packet;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(
        command = {28, 3},
        response = DataPacketSchema.class
)
public class DataPacket extends BaseConnection {
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] data;

    public DataPacket(byte[] data) {
        this.data = data;
    }
}
