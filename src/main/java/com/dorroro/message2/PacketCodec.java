/*
 * Frames packets as a type byte and a four-byte command, followed by a length-prefixed data block
 * and a length-prefixed body. read creates the packet through CommandRegistry by command.
 */
package com.dorroro.message2;

import com.dorroro.util5.ByteReader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class PacketCodec {
    private PacketCodec() {
    }

    public static Packet read(DataInputStream input) throws Exception {
        // The type byte is consumed but not checked; the packet class depends on the command
        // alone.
        byte type = input.readByte();
        int command = input.readInt();
        int dataLength = input.readInt();
        byte[] data = readBytes(input, dataLength);

        int bodyLength = input.readInt();
        Packet p = CommandRegistry.create(command);
        if (p == null) {
            // Thrown after the data block is read but before the body, which is left on the
            // stream.
            throw new IOException("未注册的指令 [" + command + "]");
        }
        p.setData(data);

        byte[] body = readBytes(input, bodyLength);
        p.setBody(body);

        return p;
    }

    private static byte[] readBytes(DataInputStream input, int length)
            throws IOException {
        if (length < 0) {
            throw new IOException("无效的数据长度 [" + length + "]");
        }
        // Capacity is capped so a huge declared length is not preallocated. For 20000 bytes, reads
        // request 8192, 8192 and then 3616 bytes when each read is full.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static void write(DataOutputStream output, Packet packet)
            throws Exception {
        // The frame is built in memory so it leaves in one write; null data is sent as length 0.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(packet.getType());
        baos.write(ByteReader.intToBytes(packet.getCommand()));

        byte[] data = packet.getData();
        baos.write(ByteReader.intToBytes((data == null) ? 0 : data.length));
        baos.write((data == null) ? new byte[0] : data);

        baos.write(ByteReader.intToBytes(packet.getBody().length));
        baos.write(packet.getBody());
        baos.flush();
        output.write(baos.toByteArray());
        output.flush();
    }
}
