/*
 * Gives EnumByteConverter the KeySoundState enum and the one-byte codes 0x00 to 0x02, for
 * PinInputRequest's confirm key sound field.
 */
package com.dorroro.pinpad5;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeySoundState;

public class ConfirmKeySoundConverter extends EnumByteConverter {
    public ConfirmKeySoundConverter() {
        super(KeySoundState.class, new byte[][]{{0x00}, {0x01}, {0x02}});
    }
}
