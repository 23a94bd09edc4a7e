/*
 * Carries a one-byte index and a data block of at most 1024 bytes under command bytes 26, 18, with
 * the reply read as DataFrameSchema.
 */
package com.dorroro.message;

import com.dorroro.schema.ConfigAnnotation;
import com.dorroro.schema.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(
        command = {26, 18},
        response = DataFrameSchema.class
)
public class DataFrame extends BaseConnection {
    @FieldAnnotation(
            description = "",
            index = 1,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int index;
    // Only a maximum is given, so data shorter than 1024 bytes stays within bounds; the array is
    // kept as passed, not copied.
    @FieldAnnotation(
            description = "",
            index = 2,
            maxLength = 1024,
            codec = ByteArraySerializer.class
    )
    private byte[] data;

    public DataFrame(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

}
