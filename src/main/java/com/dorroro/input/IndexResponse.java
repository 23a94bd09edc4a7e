/*
 * Reply record holding a single one-byte index, decoded by IntegerSerializer. It is the declared
 * reply to TextInputRef. getIndex returns 0 until the field is decoded.
 */
package com.dorroro.input;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.IntegerSerializer;

@RecordAnnotation
public class IndexResponse extends RecordBase {
    @FieldAnnotation(
            description = "", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class
    )
    private int index;

    public IndexResponse() {
    }

    public int getIndex() {
        return this.index;
    }
}
