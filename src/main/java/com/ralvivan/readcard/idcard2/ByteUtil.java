package com.ralvivan.readcard.idcard2;

/**
 * Byte helpers of the reader library. Lengths on the reader link are little-endian: the two-byte
 * prefix {18, 0} stands for 18.
 */
public final class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** Hex with a space between the bytes, for the logs. */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The two-byte little-endian length prefix. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    /** Little-endian, over as many bytes as given (at most 4). */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        for (int i = Math.min(data.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    public static int bytesToInt32(byte[] data) {
        return bytesToInt(data);
    }

    public static int toInt(byte[] data) {
        return bytesToInt(data);
    }
}
