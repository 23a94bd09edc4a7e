/*
 * Response record holding exactly eight bytes of device random data; KeyRecord names it as its
 * response.
 */
package com.dorroro.auth;

import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class RandomData extends RecordBase {
    @FieldAnnotation(name = "设备随机数", index = 0, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
    private byte[] randomNumber;

    /**
     * Returns the record's own array rather than a copy.
     */
    public byte[] getRandomNumber() {
        return randomNumber;
    }
}
