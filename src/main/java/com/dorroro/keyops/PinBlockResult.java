/*
 * Holds the reply to the 0x1A 0x19 PIN request, PinEntryRequest. It has a one-byte read status, an
 * eight-byte encrypted PIN block and a ten-byte KSN, and each field's min and max lengths are
 * equal, so each has a fixed size.
 */
package com.dorroro.keyops;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class PinBlockResult extends RecordBase {
    @FieldAnnotation(name = "读卡响应状态", index = 0, maxLength = 1, minLength = 1, serializer = ByteArraySerializer.class)
    private byte[] cardResponseStatus;
    @FieldAnnotation(name = "加密后的pinblock", index = 1, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
    private byte[] encryptedPinBlock;
    @FieldAnnotation(name = "KSN", index = 2, maxLength = 10, minLength = 10, serializer = ByteArraySerializer.class)
    private byte[] ksn;

    /**
     * Each getter returns the stored array, not a copy.
     */
    public byte[] getCardResponseStatus() {
        return this.cardResponseStatus;
    }

    public byte[] getEncryptedPinBlock() {
        return this.encryptedPinBlock;
    }

    public byte[] getKsn() {
        return this.ksn;
    }
}
