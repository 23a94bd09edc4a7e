package com.renletro.u;

import com.branono.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The frame stream to the reader, com.branono.transport.Transport over the reader's streams.
 */
public class StreamChannel extends Transport {

    protected StreamChannel(DataInputStream input, DataOutputStream output) {
        super(input, output);
    }

    public static StreamChannel create(DataInputStream input, DataOutputStream output) {
        return new StreamChannel(input, output);
    }

    public DataInputStream inputStream() {
        return getInput();
    }

    public DataOutputStream outputStream() {
        return getOutput();
    }
}
