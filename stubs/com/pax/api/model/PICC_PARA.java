package com.pax.api.model;

/** Stand-in for the PAX SDK's contactless module parameters, kept as the module's raw 32-byte block. */
public class PICC_PARA {
    public byte[] raw = new byte[32];

    public byte[] serialToBuffer() {
        return raw.clone();
    }

    public void serialFromBuffer(byte[] b) {
        System.arraycopy(b, 0, raw, 0, raw.length);
    }
}
