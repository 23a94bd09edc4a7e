/*
 * Holds a one-byte result, decoded into a ResultCode through ResponseFrameTypeAdapter, followed by
 * data of up to 1024 bytes; ReceiveLimitRequest names it as its reply.
 */
package com.dorroro.message;

import com.dorroro.status.ResultCode;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class ResponseFrame extends RecordBase {
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = ResponseFrameTypeAdapter.class
    )
    private ResultCode result;
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] data;

    public ResultCode getResult() {
        return result;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public byte[] getData() {
        return data;
    }

}
