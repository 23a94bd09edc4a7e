/*
 * Decodes the reply to KeyboardLayoutConfig: one byte array of up to 24 bytes, returned by its
 * getter as the stored array itself and not as a copy.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation()
public class KeyValueRecord extends RecordBase{

    @FieldAnnotation(name = "键值数据", index = 0, maxLength = 24,codec = ByteArraySerializer.class)
    private byte[] keyValueData;

    public byte[] getKeyValueData(){
        return keyValueData;
    }

}
