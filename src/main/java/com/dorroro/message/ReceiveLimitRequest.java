/*
 * Sends two two-byte counts and a data block of up to 1024 bytes under command bytes 26, 22, with
 * the reply read as ResponseFrame.
 */
package com.dorroro.message;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(
        command = {26, 22},
        response = ResponseFrame.class
)
public class ReceiveLimitRequest extends BaseConnection {
    // Indexes in this class start at 1, so no field is annotated index 0.
    @FieldAnnotation(
            description = "接收的最大长度",
            index = 1,
            maxLength = 2,
            minLength = 2,
            codec = ShortSerializer.class
    )
    private int maxReceiveLength;
    @FieldAnnotation(
            description = "",
            index = 2,
            maxLength = 2,
            minLength = 2,
            codec = ShortSerializer.class
    )
    private int receiveCount;
    // Only this field lacks a minLength, so the data may be anything from empty to 1024 bytes.
    @FieldAnnotation(
            description = "",
            index = 3,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] data;

    // Both ints are stored without range checks even though each field gets two bytes; data is
    // kept as passed.
    public ReceiveLimitRequest(int maxReceiveLength, int receiveCount, byte[] data) {
        this.maxReceiveLength = maxReceiveLength;
        this.receiveCount = receiveCount;
        this.data = data;
    }

}
