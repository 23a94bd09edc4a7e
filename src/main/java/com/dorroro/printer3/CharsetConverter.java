package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.CharSet;

public class CharsetConverter extends EnumByteConverter {
    public CharsetConverter() {
        super(CharSet.class, new byte[][]{});
    }
}
