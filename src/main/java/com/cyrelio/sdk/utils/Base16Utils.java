package com.cyrelio.sdk.utils;

public class Base16Utils {

    /** Upper-case hex, two digits a byte. */
    public static String encode(byte[] data) {
        return ByteUtils.byteToHexString(data);
    }
}
