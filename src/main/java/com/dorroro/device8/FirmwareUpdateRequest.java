/*
 * Builds a firmware transfer request under code {0x1D, 0x09} carrying a one-byte step number and
 * up to 1024 content bytes; the reply is read as FirmwareResponse.
 */
package com.dorroro.device8;

import com.dorroro.device9.NativeException;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(code = {0x1D, 0x09}, response = FirmwareResponse.class)
public class FirmwareUpdateRequest extends BaseConnection {
    @FieldAnnotation(name = "请求状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int status;
    @FieldAnnotation(name = "应用/固件内容", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] content;

    public FirmwareUpdateRequest(TransferState state, byte[] content, int offset, int length) {
        // START, UPDATING and END become 1, 2 and 3; a null state throws NullPointerException at
        // the switch.
        switch (state) {
            case START:
                this.status = 1;
                break;
            case UPDATING:
                this.status = 2;
                break;
            case END:
                this.status = 3;
                break;
            default:
                throw new NativeException("illegal argument!" + this.status);
        }
        // Null content, a negative offset or a length of zero or less leaves the content field
        // null.
        if (content == null || offset < 0 || length <= 0) {
            return;
        }
        int i = length;
        byte[] data = new byte[i];
        this.content = data;
        // Copies the first length bytes into a new array of that size, so length 512 gives a
        // 512-byte field; a length beyond content.length throws IndexOutOfBoundsException.
        System.arraycopy(content, 0, data, 0, length);
    }
}
