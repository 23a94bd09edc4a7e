/*
 * Reply record for ModeCommand holding up to 1024 raw bytes.
 */
package com.dorroro.packet;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class ModeResponse extends RecordBase {
    @FieldAnnotation(name = "返回数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] returnData;

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getReturnData() {
        return this.returnData;
    }
}
