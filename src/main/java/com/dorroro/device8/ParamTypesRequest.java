/*
 * Request under code {0x1D, 0x07} that packs a list of parameter type numbers into one byte array,
 * three bytes per number. ParamResponse answers it.
 */
package com.dorroro.device8;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.util4.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@ConfigAnnotation(code = {0x1D, 0x07}, response = ParamResponse.class)
public class ParamTypesRequest extends BaseConnection {
    @FieldAnnotation(name = "参数类型", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] paramTypes;

    public ParamTypesRequest(int[] paramTypes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i : paramTypes) {
            // Each number takes three bytes, so {1, 2} gives six bytes and 342 numbers give 1026,
            // above the field's 1024-byte maxLength; an empty array gives an empty payload.
            byte[] bytes = ByteConverter.encodeInt(i, 3, true);
            try {
                out.write(bytes);
            } catch (IOException e) {
                // ByteArrayOutputStream does not fail on write
            }
        }
        this.paramTypes = out.toByteArray();
    }
}
