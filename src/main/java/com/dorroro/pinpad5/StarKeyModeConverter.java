/*
 * Gives EnumByteConverter the KeySoundToggle enum and the two one-byte codes 0x00 and 0x01.
 */
package com.dorroro.pinpad5;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeySoundToggle;

public class StarKeyModeConverter extends EnumByteConverter {
    public StarKeyModeConverter() {
        super(KeySoundToggle.class, new byte[][]{{0x00}, {0x01}});
    }
}
