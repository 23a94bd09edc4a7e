/*
 * Gives EnumByteConverter the ResultCode class with two one-byte codes, 0 and 1, for
 * ResponseFrame's result field.
 */
package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.status.ResultCode;

public class ResponseFrameTypeAdapter extends EnumByteConverter {
    public ResponseFrameTypeAdapter() {
        super(ResultCode.class, new byte[][]{
                {0},
                {1}
        });
    }
}
