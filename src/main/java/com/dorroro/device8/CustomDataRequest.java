/*
 * Request under code {0x1D, 0x0A} that sends caller-supplied bytes, up to 1024 with no minimum
 * length; CustomDataResponse is its reply.
 */
package com.dorroro.device8;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(code = {0x1D, 0x0A}, response = CustomDataResponse.class)
public class CustomDataRequest extends BaseConnection {
    @FieldAnnotation(name = "请求的任意内容", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] customData;

    // Keeps the caller's array as is, so later changes to it alter what gets sent.
    public CustomDataRequest(byte[] customData) {
        this.customData = customData;
    }
}
