/*
 * Maps eleven two-byte codes to PrintResult constants. MacBlockReply reads its two-byte result
 * field through this table, and each code must match a row in full.
 */
package com.dorroro.printer3;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.printer4.PrintResult;

public class ErrorCodeConverter extends EnumByteConverter {
    public ErrorCodeConverter() {
        super(PrintResult.class, new byte[][]{
                {0x30, 0x30},
                {0x30, 0x31},
                {0x30, 0x32},
                {0x30, 0x34},
                {0x30, 0x38},
                {0x34, 0x30},
                {0x38, 0x30},
                {0x34, 0x31},
                {0x34, 0x32},
                {0x34, 0x33},
                {0x33, 0x35}
        });
    }
}
