/*
 * Sends a one-byte code followed by data of up to 1024 bytes under command bytes 28, 1, with the
 * reply read as PacketWithCodeSchema.
 */
package com.dorroro.packet;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(
        command = {28, 1},
        response = PacketWithCodeSchema.class
)
public class PacketWithCode extends BaseConnection {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int code;
    // Has no minLength, so data may be anything from empty to 1024 bytes.
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] data;

    // The code is stored without a range check although its field gets one byte; data is kept as
    // passed.
    public PacketWithCode(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }
}
