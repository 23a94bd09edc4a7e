/*
 * Reply to the mode command, holding up to 1024 returned bytes. getReturnData hands back the
 * stored array itself, so changes made by the caller alter this holder's data.
 */
package com.dorroro.emv6;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

@RecordAnnotation
public class ReturnDataHolder extends RecordBase {
    @FieldAnnotation(name = "返回数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] returnData;

    public byte[] getReturnData() {
        return returnData;
    }
}
