/*
 * Holds the reply to DataFrame: a two-byte text field read as a String, then an eight-byte check
 * value.
 */
package com.dorroro.message;

import com.dorroro.schema.FieldAnnotation;
import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class DataFrameSchema extends RecordBase {
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 2,
            minLength = 2,
            codec = StringSerializer.class
    )
    private String text;
    /**
     * Both fields have equal min and max lengths, so each has a fixed width: 2 bytes of text and
     * then 8 bytes of check value, 10 in all.
     */
    @FieldAnnotation(
            description = "Checkvalue",
            index = 1,
            maxLength = 8,
            minLength = 8,
            codec = ByteArraySerializer.class
    )
    private byte[] checkValue;

    public String getText() {
        return text;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this record.
     */
    public byte[] getCheckValue() {
        return checkValue;
    }

}
