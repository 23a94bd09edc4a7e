/*
 * Holds the main reply to PinInputRequest: a one-byte function key, a one-byte length and an
 * eight-byte encrypted PIN, 1 + 1 + 8 = 10 bytes in index order.
 */
package com.dorroro.message;

import com.dorroro.schema.FieldAnnotation;
import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@RecordAnnotation
public class PinEncryptResult extends RecordBase {
    /**
     * Matches the index 0 field of FunctionKeyResult, so both reply types to PinInputRequest begin
     * with the same byte.
     */
    @FieldAnnotation(
            description = "返回的功能键",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int functionKey;

    @FieldAnnotation(
            description = "加密后的密码长度",
            index = 1,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int encryptedLength;

    /**
     * Fixed at eight bytes by equal min and max lengths, whatever value encryptedLength holds.
     */
    @FieldAnnotation(
            description = "",
            index = 2,
            maxLength = 8,
            minLength = 8,
            codec = ByteArraySerializer.class
    )
    private byte[] encryptedPin;

    /**
     * 获取加密后的密码长度
     * @return 返回加密后密码的长度
     */
    public int getEncryptedLength(){
        return encryptedLength;
    }

    /**
     * 获取返回的功能键
     */
    public int getFunctionKey(){
        return functionKey;
    }

    /**
     * 获取加密后的密码内容
     */
    public byte[] getEncryptedPin(){
        // Returns the stored array itself, not a copy.
        return encryptedPin;
    }
}
