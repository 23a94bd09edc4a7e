/*
 * Maps the bytes 0x31 and 0x32 to CharSize constants for the third field of CharsetCommand.
 */
package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.CharSize;

public class EncodingConverter extends EnumByteConverter {
    public EncodingConverter() {
        super(CharSize.class, new byte[][]{{0x31}, {0x32}});
    }
}
