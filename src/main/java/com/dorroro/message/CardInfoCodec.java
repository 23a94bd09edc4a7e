/*
 * Supplies EnumByteConverter with the StopBits class and a table of two one-byte codes, 0 and 1.
 */
package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.StopBits;

public class CardInfoCodec extends EnumByteConverter {
    public CardInfoCodec() {
        super(StopBits.class, new byte[][]{
                {0},
                {1}
        });
    }
}
