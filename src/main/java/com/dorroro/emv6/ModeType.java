/*
 * Maps DataCategory values to single bytes through EnumByteConverter, using a table of two
 * entries, 1 and 2.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.DataCategory;
import com.dorroro.codec2.EnumByteConverter;

public class ModeType extends EnumByteConverter {

    public ModeType() {
        super(DataCategory.class, new byte[][]{{1},
                {2}});
    }
}
