/*
 * Builds the request with command 0x1a 0x20, answered by AuxRecord, that carries a key type code
 * and a key index, each as a one-byte integer. The constructors set these fields directly, and the
 * static factories pick the type code from the private constants.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.IntegerSerializer;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.pinpad6.OperationType;

@ConfigAnnotation(code = {0x1a, 0x20}, response = AuxRecord.class)
public class KeyRequest extends BaseConnection {
    // Type codes 0 to 5, used only through the factory methods below.
    private static final int KEY_TYPE_DEFAULT = 0;
    private static final int KEY_TYPE_WORKING = 1;
    private static final int KEY_TYPE_MAC = 2;
    private static final int KEY_TYPE_DATA = 3;
    private static final int KEY_TYPE_PIN = 4;
    private static final int KEY_TYPE_EXTRA = 5;
    @FieldAnnotation(name ="密钥类型",index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int keyType;
    @FieldAnnotation(name ="密钥索引",index = 1,maxLength = 1, codec = IntegerSerializer.class)
    private int keyIndex;

    // keyIndex stays at its default of 0 when only a type is given.
    public KeyRequest(int type) {
        this.keyType = type;
    }
    public KeyRequest(int type, int index){
        this.keyType = type;
        this.keyIndex = index;
    }

    // Type code 4 with index 0.
    public static KeyRequest createDefault() {
        return new KeyRequest(KEY_TYPE_PIN);
    }

    // Type code 0 with the caller's index.
    public static KeyRequest createWithIndex(int index) {
        return new KeyRequest(KEY_TYPE_DEFAULT, index);
    }

    // Maps DATAENCRYPT to 1, PININPUT to 2 and MAC to 3. Any other OperationType keeps the
    // starting value -1, and a null type makes the switch throw NullPointerException.
    public static KeyRequest fromKeyType(OperationType type, int index) {
        int keyType = -1;
        switch (type){
            case DATAENCRYPT:
                keyType = KEY_TYPE_WORKING;
                break;
            case PININPUT:
                keyType = KEY_TYPE_MAC;
                break;
            case MAC:
                keyType = KEY_TYPE_DATA;
                break;
        }
        return new KeyRequest(keyType, index);
    }

    // Type code 5 with index 0.
    public static KeyRequest createWorkingKey() {
        return new KeyRequest(KEY_TYPE_EXTRA);
    }
}
