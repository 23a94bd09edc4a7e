package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.StopBits;

public class SubTypeAdapter extends EnumByteConverter {
    public SubTypeAdapter() {
        super(StopBits.class, new byte[][]{});
    }
}
