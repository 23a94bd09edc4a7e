/*
 * Lists twelve one-byte codes for CryptoOperation in three runs of four: 0x01–0x04, 0x11–0x14 and
 * 0x21–0x24. PinBlockRequest encodes its keyType with it.
 */
package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.CryptoOperation;

public class PinBlockFormatAdapter extends EnumByteConverter {
    public PinBlockFormatAdapter() {
        super(CryptoOperation.class, new byte[][]{
                {0x01},
                {0x02},
                {0x03},
                {0x04},
                {0x11},
                {0x12},
                {0x13},
                {0x14},
                {0x21},
                {0x22},
                {0x23},
                {0x24}
        });
    }
}
