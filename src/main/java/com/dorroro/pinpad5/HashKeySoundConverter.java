/*
 * Gives EnumByteConverter the KeySoundSwitch enum and the codes 0x00 and 0x01, for
 * PinInputRequest's hash key sound field.
 */
package com.dorroro.pinpad5;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeySoundSwitch;

public class HashKeySoundConverter extends EnumByteConverter {

    public HashKeySoundConverter(){
        super(KeySoundSwitch.class, new byte[][]{{0x00}, {0x01}});
    }
}
