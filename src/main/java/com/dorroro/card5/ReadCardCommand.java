/*
 * Builds the E2 07 request answered by ReadCardReply: key type, a 4-byte serial number and a
 * one-byte block number. These are in the same order as MifareAuthCommand's first three fields,
 * and no key bytes are sent.
 */
package com.dorroro.card5;

import com.dorroro.card8.MifareKeyType;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.TagTypeMap;

@ConfigAnnotation(command = {(byte) 0xE2, 0x07}, response = ReadCardReply.class)
public class ReadCardCommand extends BaseConnection {

    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = TagTypeMap.class, index = 0)
    private MifareKeyType keyType;
    @FieldAnnotation(maxLength = 4, minLength = 4, name = "SNR", index = 1, type = ByteArraySerializer.class)
    private byte[] serialNumber;
    @FieldAnnotation(maxLength = 1, minLength = 1, name = "要认证的块号", type = IntegerSerializer.class, index = 2)
    private int blockNumber;

    // The serial number is stored by reference and must be exactly four bytes to match the field's
    // fixed length.
    public ReadCardCommand(MifareKeyType keyType, byte[] serialNumber, int blockNumber) {
        this.keyType = keyType;
        this.serialNumber = serialNumber;
        this.blockNumber = blockNumber;
    }
}
