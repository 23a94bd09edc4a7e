package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpadapi.Parity;

public class ErrorCodeTypeAdapter extends EnumByteConverter {
    public ErrorCodeTypeAdapter() {
        super(Parity.class, new byte[][]{});
    }
}
