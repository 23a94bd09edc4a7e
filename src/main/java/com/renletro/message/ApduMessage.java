package com.renletro.message;

import com.branono.protocol.Frame;

/**
 * A reader or server frame (header 2, length 2, command, status, data, checksum), the
 * com.branono.protocol.Frame under the names this library's readers use: type and category for
 * the command byte, code and param for the status byte, head and flags for the header, lrc for
 * the checksum, content for the data and length for its length; fromBytes parses.
 */
public class ApduMessage extends Frame {

    public ApduMessage setType(byte type) {
        return setCommand(type);
    }

    public ApduMessage setCategory(byte category) {
        return setCommand(category);
    }

    public ApduMessage setCode(byte code) {
        return setStatus(code);
    }

    public ApduMessage setParam(byte param) {
        return setStatus(param);
    }

    public ApduMessage setHead(byte... head) {
        return setHeader(head);
    }

    public ApduMessage setFlags(byte... flags) {
        return setHeader(flags);
    }

    public ApduMessage setLrc(byte lrc) {
        return setChecksum(lrc);
    }

    public byte[] getContent() {
        return getData();
    }

    public int getLength() {
        return getDataLength();
    }

    /** Reads the frame from its bytes, header to checksum. */
    public ApduMessage fromBytes(byte[] bytes) throws java.io.IOException {
        parse(bytes);
        return this;
    }

    @Override
    public ApduMessage setCommand(byte command) {
        super.setCommand(command);
        return this;
    }

    @Override
    public ApduMessage setStatus(byte status) {
        super.setStatus(status);
        return this;
    }

    @Override
    public ApduMessage setHeader(byte... b) {
        super.setHeader(b);
        return this;
    }

    @Override
    public ApduMessage setChecksum(byte checksum) {
        super.setChecksum(checksum);
        return this;
    }

    @Override
    public ApduMessage setData(byte... data) {
        super.setData(data);
        return this;
    }
}
