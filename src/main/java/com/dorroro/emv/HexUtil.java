package com.dorroro.emv;

/**
 * Hex and byte helpers of the terminal app: upper-case hex text, hex parsing (an odd-length
 * string gets a leading 0), ASCII and byte comparisons.
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] data, int length) {
        return bytesToHex(data, 0, length);
    }

    public static String bytesToHexAt(byte[] data, int offset, int length) {
        return bytesToHex(data, offset, length);
    }

    public static String toHex(byte[] data, int offset, int length) {
        return bytesToHex(data, offset, length);
    }

    public static String toHex(byte[] data, int length) {
        return bytesToHex(data, 0, length);
    }

    public static String toHexString(byte[] data, int offset, int length) {
        return bytesToHex(data, offset, length);
    }

    public static String toHexString(byte[] data, int length) {
        return bytesToHex(data, 0, length);
    }

    public static String prefixToHex(byte[] data, int length) {
        return bytesToHex(data, 0, length);
    }

    /** Parses the first length characters of hex. */
    public static byte[] hexToBytes(String hex, int length) {
        String s = hex.substring(0, length);
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4) | Character.digit(s.charAt(2 * i + 1), 16));
        }
        return out;
    }

    public static byte[] hexToBytes(String hex) {
        return hexToBytes(hex, hex.length());
    }

    public static byte[] fromHex(String hex, int length) {
        return hexToBytes(hex, length);
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex, hex.length());
    }

    public static String bytesToAscii(byte[] data, int offset, int length) {
        return new String(data, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public static boolean compareBytes(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(byte[] data, byte value) {
        for (byte b : data) {
            if (b == value) {
                return true;
            }
        }
        return false;
    }

    public static void fill(byte[] data, byte value, int length) {
        java.util.Arrays.fill(data, 0, length, value);
    }
}
