/*
 * Holds the reply fields for key loading, the reply type named by KeyInfo2. These are a
 * two-character answer code and an eight-byte check value, and both have fixed lengths.
 */
package com.dorroro.keyops;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class KeyLoadResult extends RecordBase {
    @FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
    private String answerCode;
    @FieldAnnotation(name = "Checkvalue", index = 1, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
    private byte[] checkValue;

    public String getAnswerCode() {
        return answerCode;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getCheckValue() {
        return checkValue;
    }
}
