/*
 * Builds the keypad layout request with command 0x1a 0x22, answered by KeyValueRecord. It takes
 * coordinate bytes, a one-byte layout mode and a key value sequence of up to 15 bytes from a
 * KeyData. When KeyData supplies no coordinates, it falls back to the built-in table.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.pinpad6.KeyData;

@ConfigAnnotation(code = {0x1a,0x22}, response = KeyValueRecord.class)
public class KeyboardLayoutConfig extends BaseConnection {
    // Coordinates used when no layout is supplied
    private final byte[] defaultLayout = {0x00,(byte)0x88,0x01,(byte)0x89,0x00,(byte)0x91,0x01,0x0b,
            0x01,0x06,0x01,(byte)0x89,0x01,0x0f,0x01,0x0b,0x01,(byte)0x84,0x01,(byte)0x88,0x01,(byte)0x8c,
            0x01,0x0b,0x02,0x01,0x01,(byte)0x88,0x00,0x13,0x01,(byte)0x80,0x00,(byte)0x88,0x01,(byte)0xfe,
            0x00,(byte)0x91,0x01,(byte)0x80,0x01,0x06,0x01,(byte)0xfe,0x01,0x0f,0x01,(byte)0x80,0x01,(byte)0x84,
            0x01,(byte)0xfd,0x01,(byte)0x8c,0x01,(byte)0x80,0x02,0x01,0x01,(byte)0xfd,0x00,0x13,0x01,(byte)0xf5,
            0x00,(byte)0x88,0x02,0x78,0x00,(byte)0x99,0x01,(byte)0xf5,0x01,0x0e,0x02,0x78,0x01,0x1f,0x01,(byte)0xf5,
            0x01,(byte)0x94,0x02,0x78,0x00,0x19,0x02,0x6a,0x00,(byte)0x88,0x02,(byte)0xf0,0x00,(byte)0x99,0x02,0x6a,
            0x01,0x0e,0x02,(byte)0xf0,0x01,0x1f,0x02,0x6a,0x01,(byte)0x94,0x02,(byte)0xf0,0x01,(byte)0xa5,0x01,(byte)0xf5,
            0x02,(byte)0x8f,0x02,0x5a};

    // Capped at 256 bytes by the annotation.
    @FieldAnnotation(name = "坐标数据", index = 0, maxLength = 256, codec = ByteArraySerializer.class)
    private byte[] coordinates;
    // The initial 0 is always replaced by KeyData's type in the constructor.
    @FieldAnnotation(name = "键盘布局模式",index = 1 , maxLength = 1,minLength = 1,codec = ByteSerializer.class)
    private byte keyboardMode = 0;

    @FieldAnnotation(name = "键值序列", index = 2 ,maxLength = 15,codec = ByteArraySerializer.class)
    private byte[] keyValueSequence;

    // keyData must be non-null. getBytes is called up to twice, so it should return the same array
    // each time.
    public KeyboardLayoutConfig(KeyData keyData){
        // A null array and an empty array both fall back to the default table.
        if (keyData.getBytes() == null || keyData.getBytes().length == 0){
            coordinates = defaultLayout;
        } else {
            coordinates = keyData.getBytes();
        }
        // The mode comes from KeyData even when the default coordinates are used.
        keyboardMode = keyData.getType();
        // Stored as returned and limited to 15 bytes by the annotation.
        keyValueSequence = keyData.getExtra();
    }
}
