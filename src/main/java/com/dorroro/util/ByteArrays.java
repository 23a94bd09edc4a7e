package com.dorroro.util;

/**
 * Byte array helpers.
 */
public class ByteArrays {

    /** The length bytes of src from offset from. */
    public static byte[] subBytes(byte[] src, int from, int length) {
        byte[] part = new byte[length];
        System.arraycopy(src, from, part, 0, length);
        return part;
    }
}
