/*
 * Lists 13 one-byte codes for MacAlgorithm in three runs, 0 to 4, 16 to 19 and 32 to 35;
 * SessionKeyRequest encodes its source field with it.
 */
package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.MacAlgorithm;

public class SessionKeyTypeAdapter extends EnumByteConverter {
    public SessionKeyTypeAdapter() {
        super(MacAlgorithm.class, new byte[][]{
                {0},
                {1},
                {2},
                {3},
                {4},
                {16},
                {17},
                {18},
                {19},
                {32},
                {33},
                {34},
                {35}
        });
    }
}
