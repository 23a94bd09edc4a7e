/*
 * Builds a request under command bytes 26, 19, the same bytes as PinBlockCipherRequest, but its
 * reply is read as PinBlockResult. The constructor fills six fields from a KeySpec's index and
 * optional data, a CryptoOperation, a key block, a check value and a PIN length. By index the
 * fields run index, keyType, key, encryptedPin, checkValue, pinLength.
 */
package com.dorroro.message;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.pinpad6.CryptoOperation;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(
        command = {26, 19},
        response = PinBlockResult.class
)
public class PinBlockRequest extends BaseConnection {
    // Goes through PinBlockFormatAdapter, which carries the same twelve one-byte codes as
    // PinBlockFormatCodec.
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1,
            minLength = 1,
            codec = PinBlockFormatAdapter.class
    )
    private CryptoOperation keyType;
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int index;
    // At most 24 bytes and no minimum, so an empty array stays within the bounds.
    @FieldAnnotation(
            description = "(加密密钥)密文",
            index = 3,
            maxLength = 24,
            codec = ByteArraySerializer.class
    )
    private byte[] encryptedPin;
    @FieldAnnotation(
            description = "",
            index = 2,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] key;
    @FieldAnnotation(
            description = "",
            index = 4,
            maxLength = 8,
            minLength = 8,
            codec = ByteArraySerializer.class
    )
    private byte[] checkValue;
    @FieldAnnotation(
            description = "",
            index = 5,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int pinLength;

    public PinBlockRequest(KeySpec keySpec, CryptoOperation keyType, byte[] key, byte[] checkValue, int pinLength) {
        this.keyType = keyType;
        // The index always comes from keySpec; encryptedPin is the KeySpec's data when
        // isWithData() holds, otherwise an empty array, never null.
        if(keySpec.isWithData()){
            this.index = keySpec.getIndex();
            this.encryptedPin = keySpec.getData();
        }
        else {
            this.index = keySpec.getIndex();
            this.encryptedPin = new byte[]{};
        }
        // key, checkValue and pinLength are stored as passed, without length or range checks.
        this.key = key;
        this.checkValue = checkValue;
        this.pinLength = pinLength;
    }
}
