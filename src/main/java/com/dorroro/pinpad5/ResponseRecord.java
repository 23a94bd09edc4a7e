/*
 * Decodes the reply to KeyLoadRequest into a two-character response code, read as a string, and a
 * check value of exactly 8 bytes.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.StringSerializer;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/** 响应报文
 */
@RecordAnnotation()
public class ResponseRecord extends RecordBase {
    @FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, codec = StringSerializer.class)
    private String responseCode;
    @FieldAnnotation(name = "Checkvalue", index = 1, maxLength = 8, minLength = 8, codec = ByteArraySerializer.class)
    private byte[] checkValue;

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up in this record.
     */
    public byte[] getCheckValue() {
        return checkValue;
    }
}
