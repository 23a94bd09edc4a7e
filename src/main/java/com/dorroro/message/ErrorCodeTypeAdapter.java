package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpadapi.Parity;

public class ErrorCodeTypeAdapter extends EnumByteConverter {
    public ErrorCodeTypeAdapter() {
        // none, odd, even as the serial port's own codes (TtyDevice.PARITY_*)
        super(Parity.class, new byte[][]{{0}, {1}, {2}});
    }
}
