/*
 * Encodes and decodes a binary frame: header, a two-byte length field counting command, status and
 * data, then command, status, data and one checksum byte. toBytes writes the fields in that order
 * and parseFrom reads them back from an offset. Both pass the payload through getData and setData,
 * so a subclass that overrides those two changes only the payload encoding.
 */
package com.branono.protocol;

import com.renletro.util.ByteUtil;
import com.branono.transport.Transport;

import java.io.IOException;
import java.util.Arrays;

/**
 * 帧格式
 */
public class Frame {

    /**
     * Default two-byte header; parseFrom replaces it with the two bytes it reads, and toBytes
     * writes whatever is stored, at its own length.
     */
    protected byte[] header = new byte[]{0x55, (byte) 0xAA};
    protected byte[] data = new byte[0];
    /**
     * Written as stored; nothing here computes it.
     */
    protected byte checksum = 0;
    protected byte command; //命令
    protected byte status;   //状态
    protected Transport channel;

    public Frame setCommand(byte command) {
        this.command = command;
        return this;
    }

    public Frame setChannel(Transport channel) {
        this.channel = channel;
        return this;
    }

    public void parseFrom(byte[] src, int from) throws IOException {
        if (from <= 0) from = 0;

        if (src == null || src.length - from < 7) {
            throw new IOException("数据格式不正确，长度应当大于7");
        }

        this.setHeader(src[from], src[from + 1]);

        int length = ByteUtil.readInt(false, from + 2, 2, src);
        // Length 5 at offset 0 puts the checksum at index 9, so src needs at least 10 bytes;
        // anything shorter throws.
        if (length < 0 || from + 4 + length >= src.length) {
            throw new IOException("数据格式不正确，长度字段超出数据范围");
        }

        this.command = src[from + 4];
        this.status = src[from + 5];
        // Copies length - 2 bytes after status through setData, so subclass parsing applies; below
        // 2 the old data is kept.
        if (length >= 2) this.setData(Arrays.copyOfRange(src, from + 6, from + 4 + length));
        this.checksum = src[from + 6 + length - 2];
    }

    public byte[] toBytes() {
        byte[] data = this.getData();
        // Three data bytes with the default header give 2 + 2 + 2 + 3 + 1 = 10 bytes.
        byte[] ret = new byte[header.length + 2 + 2 + data.length + 1];
        //头两位
        System.arraycopy(header, 0, ret, 0, header.length);
        int i = 0 + header.length;
        //中间两位(包头两位与中间两位相 +： 长度)
        //命令状态两位
        //数据
        //校验位
        System.arraycopy(ByteUtil.toBytesOrdered(2 + data.length, false), 0, ret, i, 2);
        i += (2);
        ret[i] = command;
        i++;
        ret[i] = status;
        // The pre-increment steps past status to the data offset.
        System.arraycopy(data, 0, ret, ++i, data.length);
        ret[ret.length - 1] = checksum;
        return ret;
    }

    public Frame setChecksum(byte checksum) {
        this.checksum = checksum;
        return this;
    }

    public Frame setDataRange(int start, int length, byte... data) {
        // Clamps to the array end: start 2, length 5 on four bytes copies two; start 5 gives a
        // negative length and leaves data unchanged.
        if (start + length > data.length) {
            length = data.length - start;
        }
        if (length < 0) {
            return this;
        }
        this.data = new byte[length];
        System.arraycopy(data, start, this.data, 0, length);
        return this;
    }

    public void parse(byte[] data) throws IOException {
        parseFrom(data, 0);
    }

    public byte[] getData() {
        return data;
    }

    public byte getCommand() {
        return command;
    }

    public Frame setStatus(byte status) {
        this.status = status;
        return this;
    }

    public Frame setData(byte... data) {
        return setDataRange(0, data.length, data);
    }

    public int getDataLength() {
        if (this.data == null) return 0;
        return this.data.length;
    }

    public Frame setHeader(byte... b) {
        this.header = b;
        return this;
    }

    public byte getStatus() {
        return status;
    }
}
