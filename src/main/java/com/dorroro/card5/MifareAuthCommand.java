/*
 * Builds the E2 08 request answered by AuthReply. It carries four fields in index order: a key
 * type, a 4-byte serial number, a one-byte block number and a 6-byte key.
 */
package com.dorroro.card5;

import com.dorroro.card8.MifareKeyType;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.TagTypeMap;

@ConfigAnnotation(command = {(byte) 0xE2, 0x08}, response = AuthReply.class)
public class MifareAuthCommand extends BaseConnection {

    // TagTypeMap turns the MifareKeyType into the single byte sent at index 0.
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = TagTypeMap.class, index = 0)
    private MifareKeyType keyType;
    @FieldAnnotation(maxLength = 4, minLength = 4, name = "SNR", index = 1, type = ByteArraySerializer.class)
    private byte[] serialNumber;
    @FieldAnnotation(maxLength = 1, minLength = 1, name = "要认证的块号", type = IntegerSerializer.class, index = 2)
    private int blockNumber;
    @FieldAnnotation(name = "", maxLength = 6, minLength = 6, type = ByteArraySerializer.class, index = 3)
    private byte[] keyData;

    // Both arrays are kept by reference. They must be exactly 4 and 6 bytes long to meet their
    // fields' equal minimum and maximum lengths.
    public MifareAuthCommand(MifareKeyType keyType, byte[] serialNumber, int blockNumber, byte[] keyData) {
        this.keyType = keyType;
        this.serialNumber = serialNumber;
        this.blockNumber = blockNumber;
        this.keyData = keyData;
    }

}
