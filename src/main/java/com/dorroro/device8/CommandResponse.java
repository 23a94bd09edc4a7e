/*
 * Reply record with three fixed-size fields in index order: a one-byte integer status, a two-byte
 * string code and a 20-byte raw array, 23 bytes in all. FirmwareChunkRequest names it as its
 * reply.
 */
package com.dorroro.device8;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class CommandResponse extends RecordBase {
    @FieldAnnotation(name = "响应状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int status;
    @FieldAnnotation(name = "响应码", index = 1, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
    private String code;
    @FieldAnnotation(name = "哈希值", index = 2, maxLength = 20, minLength = 20, serializer = ByteArraySerializer.class)
    private byte[] hash;

    public int getStatusCode() {
        return this.status;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Returns the internal 20-byte array itself, not a copy.
     */
    public byte[] getHash() {
        return this.hash;
    }
}
