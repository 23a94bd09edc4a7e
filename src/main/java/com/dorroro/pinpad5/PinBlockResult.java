/*
 * Decodes the reply to PinInputRequest into a one-byte function key, a one-byte length, an 8-byte
 * PIN block and a 10-byte KSN, each read at a fixed size and exposed by a getter.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 加密后的Pin Block
 */
@RecordAnnotation
public class PinBlockResult extends RecordBase{
    /**
     * PinInputRequest names ReturnFunctionKeyRecord as its alternate reply, and that record's only
     * field has this same layout at index 0.
     */
    @FieldAnnotation(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int functionKey;

    @FieldAnnotation(name = "加密后的密码长度", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int pinLength;

    @FieldAnnotation(name = "加密后的PIN BLOCK", index = 2, maxLength = 8, minLength = 8, codec = ByteArraySerializer.class)
    private byte[] pinBlock;

    @FieldAnnotation(name = "KSN", index = 3, maxLength = 10, minLength = 10, codec = ByteArraySerializer.class)
    private byte[] ksn;

    public int getPinLength() {
        return pinLength;
    }

    public int getFunctionKey() {
        return functionKey;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up in this record.
     */
    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }
}
