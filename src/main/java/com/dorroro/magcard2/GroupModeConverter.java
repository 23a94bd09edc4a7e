/*
 * Passes the ReadMode enum and the one-byte codes 0x00 and 0x01 to EnumByteConverter, for the
 * readMode field of TrackReadResult.
 */
package com.dorroro.magcard2;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.track.ReadMode;

public class GroupModeConverter extends EnumByteConverter {

    public GroupModeConverter() {
        super(ReadMode.class, new byte[][]{{0x00}, {0x01}});
    }
}
