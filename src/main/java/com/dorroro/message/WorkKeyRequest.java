/*
 * Builds a request under command bytes 26, 21 whose reply is read as ReplyData. Its four fields
 * are an OperationType, a one-byte mode, a one-byte work key index and up to 24 bytes of data, all
 * stored as passed.
 */
package com.dorroro.message;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(
        command = {26, 21},
        response = ReplyData.class
)
public class WorkKeyRequest extends BaseConnection {
    // The OperationType goes through ParityCodec into the single byte at index 0.
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = ParityCodec.class
    )
    private OperationType keyInfo;
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int mode;
    @FieldAnnotation(
            description = "工作密钥索引",
            index = 2,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int workKeyIndex;
    // Has no minLength, so an empty array stays within the bounds; at most 24 bytes.
    @FieldAnnotation(
            description = "",
            index = 3,
            maxLength = 24,
            codec = ByteArraySerializer.class
    )
    private byte[] data;

    // No argument is checked; mode and workKeyIndex are ints even though each field gets one byte.
    public WorkKeyRequest(OperationType keyInfo, int mode, int workKeyIndex, byte[] data) {
        this.keyInfo = keyInfo;
        this.mode = mode;
        this.workKeyIndex = workKeyIndex;
        this.data = data;
    }
}
