package com.renletro.bluetooth;

import java.io.IOException;

/**
 * A frame on the reader's key channel, com.branono.session.Packet: pack sets the payload, the
 * response is the frame as it was received.
 */
public class Packet extends com.branono.session.Packet {

    public Packet pack(byte[] payload) throws IOException {
        if (payload == null) {
            throw new IOException("no payload");
        }
        setPayload(payload);
        return this;
    }

    public byte[] getResponse() {
        return getRaw();
    }
}
