package com.branono.session;

import com.branono.protocol.Frame;

import java.io.IOException;

/**
 * A frame on the reader's key channel; the payload is the frame's data and raw is the frame as
 * it was received.
 */
public class Packet extends Frame {
    private byte[] raw;

    public Packet setPayload(byte[] payload) {
        setData(payload);
        return this;
    }

    public byte[] getPayload() {
        return getData();
    }

    /** Null until the packet has been read from bytes. */
    public byte[] getRaw() {
        return raw;
    }

    @Override
    public void parseFrom(byte[] src, int from) throws IOException {
        super.parseFrom(src, from);
        raw = src;
    }
}
