/*
 * Passes the ReadMode enum and the one-byte codes 0x00 and 0x01 to EnumByteConverter, for the mode
 * field of CardReadBase.
 */
package com.dorroro.magcard2;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.track.ReadMode;

public class BaseModeConverter extends EnumByteConverter {

    public BaseModeConverter() {
        super(ReadMode.class, new byte[][]{{0x00}, {0x01}});
    }
}
