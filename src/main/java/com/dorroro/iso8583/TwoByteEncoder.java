package com.dorroro.iso8583;

/**
 * Encodes a length as two bytes in base 255, high part first.
 */
public class TwoByteEncoder extends BytesEncoder {
    private static TwoByteEncoder INSTANCE = new TwoByteEncoder();

    protected TwoByteEncoder() {
    }

    public static TwoByteEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    protected byte[] encode(int length) {
        byte[] bytes = new byte[2];
        // Base 255, not 256, so the low byte stays within 0..254: 600 gives {2, 90}.
        bytes[0] = (byte) (length / 255);
        bytes[1] = (byte) (length % 255);
        return bytes;
    }
}
