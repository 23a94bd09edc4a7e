/*
 * Maps the bytes 0x31 and 0x32 to Dimension constants for the second field of CharsetCommand.
 */
package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.Dimension;

public class FontTypeConverter extends EnumByteConverter {
    public FontTypeConverter() {
        super(Dimension.class, new byte[][]{{0x31}, {0x32}});
    }
}
