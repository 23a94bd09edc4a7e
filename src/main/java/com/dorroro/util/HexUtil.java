package com.dorroro.util;

/**
 * Hex text of bytes, for logs.
 */
public class HexUtil {

    public static String toHexString(byte[] data) {
        StringBuilder text = new StringBuilder(data.length * 2);
        for (byte b : data) {
            text.append(String.format("%02X", b & 0xff));
        }
        return text.toString();
    }
}
