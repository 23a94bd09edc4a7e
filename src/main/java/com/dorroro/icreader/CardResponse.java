/*
 * Reply record for the {-31, 5} slot-data command: a single byte array of up to 1024 bytes, read
 * back through getResponseData, which returns the stored array itself.
 */
package com.dorroro.icreader;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class CardResponse extends RecordBase {

    @FieldAnnotation(index = 0, name = "应答数据", maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] responseData;

    public byte[] getResponseData() {
        return responseData;
    }

}
