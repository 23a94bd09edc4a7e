package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.PrinterStatus;

public class CodePageConverter extends EnumByteConverter {

    public CodePageConverter() {
        super(PrinterStatus.class, new byte[][]{});
    }
}
