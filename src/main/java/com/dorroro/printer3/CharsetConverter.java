package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.CharSet;

public class CharsetConverter extends EnumByteConverter {
    public CharsetConverter() {
        // The charset stands where the other 1B 53 settings send their letter (B density, D mode, E contrast)
        super(CharSet.class, new byte[][]{{0x41}, {0x43}});
    }
}
