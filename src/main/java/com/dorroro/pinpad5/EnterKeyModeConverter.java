/*
 * Gives EnumByteConverter the EnterKeyMode enum and four one-byte codes 0x00 to 0x03, the same
 * table as EnterKeyEnableConverter.
 */
package com.dorroro.pinpad5;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.EnterKeyMode;

public class EnterKeyModeConverter extends EnumByteConverter {
    public EnterKeyModeConverter() {
        super(EnterKeyMode.class, new byte[][]{{0x00}, {0x01}, {0x02}, {0x03}});
    }
}
