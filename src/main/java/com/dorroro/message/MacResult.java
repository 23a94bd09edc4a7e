/*
 * Holds the reply to SessionKeyRequest as four fixed-width fields in index order: a one-byte
 * status, a two-byte label string, an eight-byte MAC and a ten-byte KSN, 1 + 2 + 8 + 10 = 21 bytes
 * in all.
 */
package com.dorroro.message;

import com.dorroro.schema.FieldAnnotation;
import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class MacResult extends RecordBase {
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int status;
    /**
     * Two bytes, decoded as a String by StringSerializer.
     */
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 2,
            minLength = 2,
            codec = StringSerializer.class
    )
    private String label;
    @FieldAnnotation(
            description = "MAC",
            index = 2,
            maxLength = 8,
            minLength = 8,
            codec = ByteArraySerializer.class
    )
    private byte[] mac;
    @FieldAnnotation(
            description = "KSN",
            index = 3,
            maxLength = 10,
            minLength = 10,
            codec = ByteArraySerializer.class
    )
    private byte[] ksn;

    public byte[] getMac(){
        return mac;
    }

    /**
     * Returns the same stored array as getMac; neither getter makes a copy.
     */
    public byte[] getMacBytes(){
        return mac;
    }

    public int getStatusCode(){
        return status;
    }

    public String getLabel(){
        return label;
    }
}
