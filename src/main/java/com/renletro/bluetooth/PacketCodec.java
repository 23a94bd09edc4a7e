package com.renletro.bluetooth;

import com.branono.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet exchange with the reader over its key channel, as com.branono.session.CryptoSession, on
 * the same streams as the frame channel.
 */
public class PacketCodec {
    private final Transport transport;

    private PacketCodec(Transport transport) {
        this.transport = transport;
    }

    public static PacketCodec create(DataInputStream input, DataOutputStream output) {
        return new PacketCodec(Transport.create(input, output));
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
