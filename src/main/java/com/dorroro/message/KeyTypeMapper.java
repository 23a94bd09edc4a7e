/*
 * Supplies KeyScheme with the same five one-byte codes, 0 through 4, as KeyTypeCodec;
 * SessionKeyRequest encodes its keyType with it.
 */
package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeyScheme;

public class KeyTypeMapper extends EnumByteConverter {
    public KeyTypeMapper() {
        super(KeyScheme.class, new byte[][]{
                {0},
                {1},
                {2},
                {3},
                {4}
        });
    }
}
