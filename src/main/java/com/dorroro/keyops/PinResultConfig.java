/*
 * Gives EnumByteConverter the KeyType2 enum and three one-byte codes: 0x02, 0x04 and 0xFF.
 */
package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeyType2;

public class PinResultConfig extends EnumByteConverter {
    public PinResultConfig() {
        super(KeyType2.class, new byte[][]{{0x02}, {0x04}, {(byte)0xFF}});
    }
}
