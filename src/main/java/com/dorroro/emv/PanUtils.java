package com.dorroro.emv;

/**
 * Text forms of the EMV tags and values the kernel logs.
 */
public class PanUtils {
    /** Upper-case hex, or with spaces between the bytes. */
    public static String formatHex(byte[] data, boolean spaced) {
        String hex = HexUtil.bytesToHex(data, 0, data.length);
        return spaced ? hex.replaceAll("(..)(?!$)", "$1 ") : hex;
    }

    public static String toHexString(byte[] data) {
        return formatHex(data, false);
    }
}
