/*
 * Request under code {0x1D, 0x06} sending caller-supplied parameter bytes, up to 1024 with no
 * minimum. The reply is ParamDataResponse, which has no fields.
 */
package com.dorroro.device8;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(code = {0x1D, 0x06}, response = ParamDataResponse.class)
public class ParamDataRequest extends BaseConnection {
    @FieldAnnotation(name = "参数数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] paramData;

    public ParamDataRequest(byte[] paramData) {
        this.paramData = paramData;
    }
}
