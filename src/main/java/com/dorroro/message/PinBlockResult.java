/*
 * Holds the reply to PinBlockRequest: a one-byte index, a two-byte value read by ShortSerializer
 * into maxLength, and an encrypted PIN block of up to 1024 bytes.
 */
package com.dorroro.message;

import com.dorroro.schema.FieldAnnotation;
import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.ShortSerializer;

@RecordAnnotation
public class PinBlockResult extends RecordBase {
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int index;
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 2,
            minLength = 2,
            codec = ShortSerializer.class
    )
    private int maxLength;
    /**
     * Has no minLength, so the block may be anything from empty to 1024 bytes.
     */
    @FieldAnnotation(
            description = "加密后的密码",
            index = 2,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] encryptedPin;

    public int getIndex() {
        return index;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public byte[] getEncryptedPin() {
        return encryptedPin;
    }

}
