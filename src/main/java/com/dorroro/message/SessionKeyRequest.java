/*
 * Builds a request under command bytes 26, 20 whose reply is read as MacResult. The constructor
 * fixes keyType to MKSK and mode to 3. It takes the index and optional key data from a KeySpec and
 * stores the MacAlgorithm, an encrypted block of up to 1024 bytes and a one-byte key length. By
 * index the fields run index, keyType, source, mode, encrypted, keyData, keyLength.
 */
package com.dorroro.message;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.MacAlgorithm;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(
        command = {26, 20},
        response = MacResult.class
)
public class SessionKeyRequest extends BaseConnection {
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1,
            minLength = 1,
            codec = KeyTypeMapper.class
    )
    private KeyScheme keyType;
    // Sent as a single byte through ByteSerializer; the constructor always sets it to 3.
    @FieldAnnotation(
            description = "",
            index = 3,
            maxLength = 1,
            minLength = 1,
            codec = ByteSerializer.class
    )
    private byte mode;
    // Up to 24 bytes with no minimum, so the empty array used when the KeySpec has no data stays
    // within the bounds.
    @FieldAnnotation(
            description = "加密密钥密文",
            index = 5,
            maxLength = 24,
            codec = ByteArraySerializer.class
    )
    private byte[] keyData;
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int index;
    // Goes through SessionKeyTypeAdapter, whose table holds 13 one-byte codes for MacAlgorithm.
    @FieldAnnotation(
            description = "",
            index = 2,
            maxLength = 1,
            minLength = 1,
            codec = SessionKeyTypeAdapter.class
    )
    private MacAlgorithm source;
    @FieldAnnotation(
            description = "",
            index = 4,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] encrypted;
    @FieldAnnotation(
            description = "",
            index = 6,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int keyLength;

    public SessionKeyRequest(MacAlgorithm source, KeySpec keySpec, byte[] encrypted, int keyLength) {
        // keyType is always MKSK here; no constructor argument sets it.
        this.keyType = KeyScheme.MKSK;
        this.mode = 3;
        this.keyData = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        // The index is read from keySpec either way; keyData becomes the KeySpec's data when
        // isWithData() holds, otherwise an empty array.
        if(keySpec.isWithData()){
            this.index = keySpec.getIndex();
            this.keyData = keySpec.getData();
        }
        else {
            this.index = keySpec.getIndex();
            this.keyData = new byte[]{};
        }
        this.source = source;
        this.encrypted = encrypted;
        this.keyLength = keyLength;
    }
}
