/*
 * Bundles a read command's status, offset and data, all fixed in the constructor; getData hands
 * back that same array, not a copy.
 */
package com.dorroro.file2;

/** 包含读取文件命令返回的状态和数据 */
public class ReadResult2 {
    private ReadStatus status;
    private int offset;
    private byte[] data;

    public ReadResult2(ReadStatus status, int offset, byte[] data) {
        this.status = status;
        this.offset = offset;
        this.data = data;
    }

    public ReadStatus getStatus() {
        return status;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }
}
