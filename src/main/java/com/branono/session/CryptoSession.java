package com.branono.session;

import com.branono.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet exchange with the reader over its key channel, on the same streams as the frame
 * transport.
 */
public class CryptoSession {
    private final Transport transport;

    private CryptoSession(Transport transport) {
        this.transport = transport;
    }

    public static CryptoSession create(DataInputStream input, DataOutputStream output) {
        return new CryptoSession(Transport.create(input, output));
    }

    public void send(Packet packet) throws IOException {
        transport.send(packet);
    }

    public Packet receive() throws IOException {
        return (Packet) transport.receive(new Packet());
    }

    public void setActive(boolean active) {
        transport.setActive(active);
    }
}
