package com.cyrelio.sdk.utils;

/** Standard Base64, on java.util.Base64. */
public class Base64 {

    public static String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
