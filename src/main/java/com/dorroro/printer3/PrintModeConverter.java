/*
 * Maps the bytes 0x31 and 0x32 to PixelFormat constants for PrintModeCommand's mode field.
 */
package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.PixelFormat;

public class PrintModeConverter extends EnumByteConverter {
    public PrintModeConverter() {
        super(PixelFormat.class, new byte[][]{{0x31},{0x32} });
    }
}
