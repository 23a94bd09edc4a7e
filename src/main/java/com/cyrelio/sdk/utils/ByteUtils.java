package com.cyrelio.sdk.utils;

import java.io.UnsupportedEncodingException;

public class ByteUtils {

    public static String byteToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** Hex with spaces, for the log. */
    public static String formatData(byte[] data) {
        return formatData(data, data == null ? 0 : data.length);
    }

    /** Hex with spaces of the first max bytes, "..." when there are more. */
    public static String formatData(byte[] data, int max) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        int count = Math.min(max, data.length);
        for (int i = 0; i < count; i++) {
            sb.append(String.format("%02X ", data[i]));
        }
        if (count < data.length) {
            sb.append("...");
        }
        return sb.toString().trim();
    }

    public static byte[] getBytes(String text, String charset) {
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
