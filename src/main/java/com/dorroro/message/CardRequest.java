/*
 * Builds the request sent under command bytes 26, 16, whose reply is read as CardRequestSchema.
 * Its three one-byte fields carry a key index taken from a KeySpec, a KeyScheme and a StopBits
 * value, each through its own codec.
 */
package com.dorroro.message;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.StopBits;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(
        command = {26, 16},
        response = CardRequestSchema.class
)
public class CardRequest extends BaseConnection {
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1,
            minLength = 1,
            codec = KeyTypeCodec.class
    )
    private KeyScheme keyType;
    // Declared second but annotated index 0, so by index it comes before keyType and sourceType.
    @FieldAnnotation(
            description = "",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int index;
    // Goes through CardInfoCodec, whose table gives StopBits the codes 0 and 1.
    @FieldAnnotation(
            description = "",
            index = 2,
            maxLength = 1,
            minLength = 1,
            codec = CardInfoCodec.class
    )
    private StopBits sourceType;

    public CardRequest(StopBits sourceType, KeySpec keySpec, KeyScheme keyType) {
        this.keyType = KeyScheme.MKSK;
        this.index = keySpec.getIndex();
        this.sourceType = sourceType;
        // The keyType argument overwrites the MKSK value assigned above, so the caller's scheme is
        // the one kept.
        this.keyType = keyType;
    }

}
