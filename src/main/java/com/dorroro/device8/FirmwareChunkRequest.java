/*
 * Builds one firmware transfer request under code {0x1D, 0x09}, answered by CommandResponse. The
 * constructor turns a TransferState into a one-byte step number, stores offset and total file size
 * in the four-byte array fields through ByteConverter.intToBytes, and copies the content bytes.
 * FirmwareUpdateRequest shares this code but sends only step and content.
 */
package com.dorroro.device8;

import com.dorroro.device9.NativeException;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(code = {0x1D, 0x09}, response = CommandResponse.class)
public class FirmwareChunkRequest extends BaseConnection {
    @FieldAnnotation(name = "请求状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int state;
    @FieldAnnotation(name = "应用/固件内容", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] content;
    @FieldAnnotation(name = "内容偏移值", index = 2, maxLength = 4, minLength = 4, serializer = ByteArraySerializer.class)
    private byte[] offset;
    @FieldAnnotation(name = "文件大小", index = 3, maxLength = 4, minLength = 4, serializer = ByteArraySerializer.class)
    private byte[] fileSize;

    public FirmwareChunkRequest(TransferState state, byte[] content, int offset, int length, int fileSize) {
        // START, UPDATING and END map to 1, 2 and 3; a null state makes the switch throw
        // NullPointerException before any case is reached.
        switch (state) {
            case START:
                this.state = 1;
                break;
            case UPDATING:
                this.state = 2;
                break;
            case END:
                this.state = 3;
                break;
            default:
                throw new NativeException("illegal argument!" + this.state);
        }

        this.offset = ByteConverter.intToBytes(offset, 4, true);
        this.fileSize = ByteConverter.intToBytes(fileSize, 4, true);
        // Null content, a negative offset or a length of zero or less leaves content null, while
        // offset and fileSize have already been set.
        if (content == null || offset < 0 || length <= 0) {
            return;
        }
        int i = length;
        byte[] data = new byte[i];
        this.content = data;
        // Copies the first length bytes of content into an array of exactly that size; a length
        // above content.length makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(content, 0, data, 0, length);
    }
}
