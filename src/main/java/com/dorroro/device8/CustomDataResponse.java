/*
 * Reply record holding up to 1024 raw bytes under index 0. Unlike the other reply records here, it
 * can also be written through a setter.
 */
package com.dorroro.device8;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class CustomDataResponse extends RecordBase {
    @FieldAnnotation(name = "回响内容", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] content;

    public void setContent(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return this.content;
    }
}
