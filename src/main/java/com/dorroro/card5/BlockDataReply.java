/*
 * Reply to BlockIndexCommand that carries one fixed 16-byte data block, read through getBlockData.
 */
package com.dorroro.card5;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class BlockDataReply extends RecordBase {
    @FieldAnnotation(maxLength = 16, minLength = 16, type = ByteArraySerializer.class, index = 0, name = "Data")
    private byte[] blockData;

    /**
     * Returns the stored array itself, so any change the caller makes shows up in this record.
     */
    public byte[] getBlockData() {
        return blockData;
    }
}
