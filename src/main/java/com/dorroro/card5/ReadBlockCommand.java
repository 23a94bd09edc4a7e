/*
 * Builds the E2 05 request answered by ReadBlockReply: a key-type byte from TagTypeMap, a one-byte
 * block number and a 6-byte key. It uses the same key type and key layout as MifareAuthCommand but
 * sends no serial number.
 */
package com.dorroro.card5;

import com.dorroro.card8.MifareKeyType;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.TagTypeMap;

@ConfigAnnotation(command = {(byte) 0xE2, 0x05}, response = ReadBlockReply.class)
public class ReadBlockCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = TagTypeMap.class, index = 0)
    private MifareKeyType keyType;
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = IntegerSerializer.class, index = 1)
    private int blockNumber;
    @FieldAnnotation(name = "", maxLength = 6, minLength = 6, type = ByteArraySerializer.class, index = 2)
    private byte[] keyData;

    // The key array is stored by reference and must hold six bytes to meet the field's fixed
    // length. The block number must fit in one byte.
    public ReadBlockCommand(MifareKeyType keyType, int blockNumber, byte[] keyData) {
        this.keyType = keyType;
        this.blockNumber = blockNumber;
        this.keyData = keyData;
    }
}
