/*
 * Record that decodes a single data field of at most 200 bytes, with no minimum length, and
 * returns it unchanged through getData.
 */
package com.dorroro.card5;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class ResponseDataReply extends RecordBase {
   @FieldAnnotation(name = "", maxLength = 200, type = ByteArraySerializer.class, index = 0)
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
