/*
 * Describes the key-loading command 0x1A 0x05, whose reply is read as a KeyLoadResult. The
 * constructor fills all five fields once. Each field annotation gives the field's position, its
 * length bounds and the serializer class that turns it into bytes.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.SegmentTypeMap;

@ConfigAnnotation(command = {0x1A, 0x05}, response = KeyLoadResult.class)
public class KeyInfo2 extends BaseConnection {
    @FieldAnnotation(name = "密钥类型", index = 0, maxLength = 1, minLength = 1, serializer = SegmentTypeMap.class)
    private OperationType keyType;
    @FieldAnnotation(name = "主密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int masterKeyIndex;
    @FieldAnnotation(name = "工作密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int workKeyIndex;
    // Only an upper bound of 24 bytes is declared here, and the check value below has only an
    // 8-byte bound.
    @FieldAnnotation(name = "密钥", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] key;
    @FieldAnnotation(name = "校验值", index = 4, maxLength = 8, serializer = ByteArraySerializer.class)
    private byte[] checkValue;

    // The arrays are kept by reference, so later changes the caller makes to them show up in this
    // request.
    public KeyInfo2(OperationType keyType, int masterKeyIndex, int workKeyIndex, byte[] key, byte[] checkValue) {
        this.keyType = keyType;
        this.masterKeyIndex = masterKeyIndex;
        this.workKeyIndex = workKeyIndex;
        this.key = key;
        this.checkValue = checkValue;
    }
}
