/*
 * Builds the key loading request with command code 0x1a 0x05, whose reply is decoded as
 * ResponseRecord. Its annotated fields carry a key type, master and work key indexes, key bytes, a
 * check value and a load mode. The annotation indexes put key type first at 0 and load mode last
 * at 5, whatever the declaration order.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.SegmentTypeMap;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.pinpad6.DataMode;
import com.dorroro.pinpad6.OperationType;

@ConfigAnnotation(code = {0x1a, 0x05}, response = ResponseRecord.class)
public class KeyLoadRequest extends BaseConnection{
    // Defaults to DataMode.ENCRYPT; only the six-argument constructor replaces it.
    // LoadModeConverter encodes it as one byte.
    @FieldAnnotation(name = "装载方式", index = 5, maxLength = 1, minLength = 1, codec = LoadModeConverter.class)
    private DataMode loadMode = DataMode.ENCRYPT;
    @FieldAnnotation(name = "密钥类型", index = 0, maxLength = 1, minLength = 1, codec = SegmentTypeMap.class)
    private OperationType keyType;
    @FieldAnnotation(name = "主密钥索引", index = 1,maxLength = 1, minLength = 1,codec = IntegerSerializer.class)
    private int masterKeyIndex;
    @FieldAnnotation(name = "工作密钥索引", index = 2,maxLength = 1, minLength = 1,codec = IntegerSerializer.class)
    private int workKeyIndex;
    // Up to 24 bytes, with no minimum set, unlike the fixed one-byte fields around it.
    @FieldAnnotation(name = "密钥", index = 3, maxLength = 24, codec = ByteArraySerializer.class)
    private byte[] key;
    @FieldAnnotation(name = "校验值", index = 4, maxLength = 8, codec = ByteArraySerializer.class)
    private byte[] checkValue;

    // Leaves checkValue null and loadMode at ENCRYPT; the key array is stored by reference, so
    // later changes by the caller reach this request.
    public KeyLoadRequest(OperationType type, int masterIndex, int workIndex, byte[] bytes) {
        keyType = type;
        masterKeyIndex = masterIndex;
        workKeyIndex = workIndex;
        key = bytes;
    }

    // Sets all six fields, including the load mode and the check value of up to 8 bytes.
    public KeyLoadRequest(DataMode mode, OperationType type, int masterIndex, int workIndex, byte[] key, byte[] checkValue) {
        loadMode = mode;
        keyType = type;
        masterKeyIndex = masterIndex;
        workKeyIndex = workIndex;
        this.key = key;
        this.checkValue = checkValue;
    }
}
