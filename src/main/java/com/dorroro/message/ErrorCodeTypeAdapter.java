package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.status.ErrorCode;

public class ErrorCodeTypeAdapter extends EnumByteConverter {
    public ErrorCodeTypeAdapter() {
        super(ErrorCode.class, new byte[][]{});
    }
}
