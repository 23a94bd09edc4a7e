/*
 * Maps the bytes 0x4c and 0x53 to FeedMode constants for PrintUnitCommand's first field.
 */
package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.FeedMode;

public class PrintUnitConverter extends EnumByteConverter {
    public PrintUnitConverter() {
        super(FeedMode.class, new byte[][]{{0x4c}, {0x53}});
    }
}
