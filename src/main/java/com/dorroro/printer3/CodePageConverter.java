/*
 * Maps the single bytes 0x00, 0x04, 0x08, 0x40 and 0x80 to PrinterStatus constants for
 * CodePageReply.
 */
package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.PrinterStatus;

public class CodePageConverter extends EnumByteConverter {

    public CodePageConverter() {
        super(PrinterStatus.class, new byte[][]{{0x00}, {0x04}, {0x08}, {0x40}, {(byte) 0x80}});
    }
}
