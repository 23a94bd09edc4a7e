package com.dorroro.device2;

/**
 * A command frame for the K21 module: STX, length, payload, ETX and the XOR check byte.
 */
public class CommandRequest {
    private final byte[] data;

    public CommandRequest(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
