/*
 * Builds the E2 0A request answered by WriteBlockReply. It sends a one-byte block number, then
 * exactly 16 bytes of block data, the same block size BlockDataReply reads back.
 */
package com.dorroro.card5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {(byte) 0xE2, 0x0a}, response = WriteBlockReply.class)
public class WriteBlockCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = IntegerSerializer.class, index = 0)
    private int blockNumber;
    @FieldAnnotation(maxLength = 16, minLength = 16, type = ByteArraySerializer.class, index = 1, name = "Data")
    private byte[] blockData;

    // blockData is stored by reference and must be 16 bytes long to satisfy the field's fixed
    // length.
    public WriteBlockCommand(int blockNumber, byte[] blockData) {
        this.blockNumber = blockNumber;
        this.blockData = blockData;
    }
}
