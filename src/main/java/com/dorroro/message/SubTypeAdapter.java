package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.StopBits;

public class SubTypeAdapter extends EnumByteConverter {
    public SubTypeAdapter() {
        // two and one as the serial port's own codes (TtyDevice.STOP_BITS_*), one and a half, which it lacks, 3
        super(StopBits.class, new byte[][]{{2}, {3}, {1}});
    }
}
