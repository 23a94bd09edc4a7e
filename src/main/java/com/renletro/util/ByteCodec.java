package com.renletro.util;

import com.branono.util.HexUtil;

/**
 * Hex text and bytes, com.branono.util.HexUtil under the names this library's readers use.
 */
public class ByteCodec extends HexUtil {

    public static String toHex(byte[] data, int mod, int offset, int length) {
        return toHexString(data, mod, offset, length);
    }

    public static String toText(byte[] data, int mod, int offset, int length) {
        return toHexString(data, mod, offset, length);
    }

    public static String bytesToString(byte[] data, int mod, int offset, int length) {
        return toHexString(data, mod, offset, length);
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }
}
