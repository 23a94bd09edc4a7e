/*
 * Requests the block at a given index with command bytes E2 09. The answer is decoded as a
 * BlockDataReply holding 16 bytes.
 */
package com.dorroro.card5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {(byte) 0xE2, 0x09}, response = BlockDataReply.class)
public class BlockIndexCommand extends BaseConnection {
    // The field is one byte long, so the index must fit in a single byte.
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = IntegerSerializer.class, index = 0)
    private int index;

    public BlockIndexCommand(int index) {
        this.index = index;
    }
}
