/*
 * Maps Identifier values to single bytes through EnumByteConverter, using a table of three
 * entries: 0, 1 and 2. Every request class in this package uses it for its identifier field.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.Identifier;
import com.dorroro.codec2.EnumByteConverter;

public class TagIdType extends EnumByteConverter {

    public TagIdType() {
        super(Identifier.class, new byte[][]{{0},
                {1},
                {2}});
    }
}
