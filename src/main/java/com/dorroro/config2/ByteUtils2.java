/*
 * Static helpers that convert bytes to and from bit strings, hex text and big- or little-endian
 * short and int arrays, and that reverse or XOR byte arrays. No state is shared, so each call
 * depends only on its arguments.
 */
package com.dorroro.config2;

public class ByteUtils2 {
    // bit binary formats
    public static String byteToBitString(byte b1) {
        String result = "";
        // Each pass reads the lowest bit by clearing it with a shift pair and comparing, prepends
        // it, then shifts right. Eight passes give the most significant bit first, so 5 becomes
        // 00000101 and -1 becomes 11111111.
        for (int i = 0; i < 8; i++) {
            byte b2 = (byte) ((byte) (b1 >> 1) << 1);
            String s_bit_sta = b2 == b1 ? "0" : "1";
            result = s_bit_sta + result;
            b1 = (byte) (b2 >> 1);
        }
        return result;
    }

    public static String byteToBitStringMod(byte b1) {
        String result = "";
        for (int i = 0; i < 8; i++) {
            // Adding an int to a String concatenates, so the low bit is prepended as a digit; sign
            // bits shifted in are never read within eight passes.
            result = (b1 & 1) + result;
            b1 = (byte) (b1 >> 1);
        }
        return result;
    }

    public static String byteToBitStringDiv(byte b1) {
        String result = "";
        for (int i = 0; i < 8; i++) {
            result = (b1 & 1) + result;
            // Masking with 0xff before halving shifts the byte as unsigned, so zeros enter from
            // the top.
            b1 = (byte) ((b1 & 0xff) / 2);
        }
        return result;
    }

    // attention, byte is 8 bit, but, int is 32bit
    public static String bytesToBinary(byte[] bytes) {
        String result = "";
        for (byte b : bytes) {
            // Each byte adds exactly eight characters; an empty array yields an empty string.
            result = result + byteToBitString(b);
        }
        return result;
    }

    public static byte[] intToBytesBE(int value) {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Shifts by 24, 16, 8, then 0 bits, so 0x01020304 becomes {1, 2, 3, 4}; the byte cast
            // keeps the low eight bits.
            int movedBits = value >>> 8 * (3 - i);
            result[i] = (byte) (movedBits);
        }
        return result;
    }

    public static byte[] intToBytesLen(int value, int len) {
        byte[] result = new byte[len];
        // Writes at most four bytes, least significant first. A len below four truncates, and any
        // bytes past four stay zero: 0x1234 with len 2 gives {0x34, 0x12}.
        for (int i = 0; i < 4; i++) {
            if (i >= len) {
                return result;
            }
            result[i] = (byte) ((value >> 8 * i) & 0xff);
        }
        return result;
    }

    // bytes format

    // this hex like "FF0A12"
    public static byte[] hexToBytes(String hex) {
        String digital = "0123456789ABCDEF";
        // Uppercasing lets lowercase digits match the table. A trailing odd character is dropped
        // because only length / 2 bytes are built, so "FF0A" gives {(byte)0xFF, 0x0A}.
        hex = hex.toUpperCase();
        byte[] result = new byte[hex.length() / 2];
        char[] hexChars = hex.toCharArray();
        for (int i = 0; i < result.length; i++) {
            int pos = i * 2;
            result[i] = (byte) ((digital.indexOf(hexChars[pos]) << 4) | digital.indexOf(hexChars[pos + 1]));
        }
        return result;
    }

    // this hex like "FF0A12"; returns null for an odd length
    public static byte[] hexToBytesAlt(String hex) {
        int byteLen = hex.length() / 2;
        byte[] ret = new byte[byteLen];
        if (byteLen * 2 != hex.length()) {
            return null;
        }
        for (int i = 0; i < hex.length(); i += 2) {
            // Radix 16 parsing accepts either letter case and throws NumberFormatException on any
            // other character.
            String hexPair = String.format("%c%c", hex.getBytes()[i], hex.getBytes()[i + 1]);
            int t = Integer.parseInt(hexPair, 16);
            ret[i / 2] = (byte) t;
        }
        return ret;
    }

    public static short bytesToShortBE(byte[] bytes) {
        // The first byte is the high byte, so {0x12, 0x34} gives 0x1234; only two bytes are read.
        int result1 = ((int) bytes[0] & 0xFF) << 8;
        int result2 = (bytes[1] & 0xFF);
        return (short) (result1 | result2);
    }

    public static short bytesToShortLE(byte[] bytes) {
        // The first byte is the low byte, so {0x34, 0x12} gives 0x1234.
        int result1 = bytes[0] & 0xFF;
        int result2 = (bytes[1] & 0xFF) << 8;
        return (short) (result1 | result2);
    }

    @SuppressWarnings("PointlessBitwiseExpression")
    public static byte[] shortToBytesBE(short value) {
        byte[] result = new byte[2];
        // The short is widened with sign extension, but masking with 0xFF keeps only the wanted
        // byte.
        result[0] = (byte) ((value >>> 8) & 0xFF);
        result[1] = (byte) ((value >>> 0) & 0xFF);
        return result;
    }

    public static byte[] shortToBytesLE(short value) {
        byte[] result = new byte[2];
        for (int i = 0; i < 2; i++) {
            // The shift reduces to 8 * i, so the low byte comes first: 0x1234 gives {0x34, 0x12}.
            result[i] = (byte) ((value >>> (8 * (result.length - 2 + i))) & 0xFF);
        }
        return result;
    }

    public static int bytesToInt(byte[] bytes) {
        int result = 0;
        // Reads the first four bytes big-endian, the inverse of intToBytesBE; fewer than four
        // bytes throws.
        for (int i = 0; i < 4; i++) {
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }

    public static byte[] reverseBytes(byte[] bytes) {
        if (bytes == null) {
            return bytes;
        }
        // A one-byte array comes back as the same instance, while empty or longer arrays get a new
        // array.
        if (bytes.length == 1) {
            return bytes;
        }
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[(bytes.length - i) - 1];
        }
        return reversed;
    }

    public static byte[] xorBytes(byte[] bytes1, byte[] bytes2) {
        // Arrays of different lengths are rejected before any result is built.
        if (bytes1.length != bytes2.length) {
            throw new IllegalArgumentException("参数错误，长度不一致");
        }
        byte[] result = new byte[bytes1.length];
        for (int i = 0; i < bytes1.length; i++) {
            result[i] = (byte) (bytes1[i] ^ bytes2[i]);
        }
        return result;
    }

    public static String toHexString(byte[] value) {
        if (value == null) {
            return null;
        }
        String digits = "0123456789abcdef";
        char[] arr = digits.toCharArray();
        byte[] nibbles = new byte[value.length * 2];
        for (int i = 0; i < value.length; i++) {
            // Masking after the shift keeps each nibble in 0..15 even for negative bytes, so it
            // can index the digit table.
            nibbles[i * 2] = (byte) ((value[i] >> 4) & 0xf);
            nibbles[(i * 2) + 1] = (byte) (value[i] & 0xf);
        }
        StringBuffer returnBf = new StringBuffer();
        for (int i = 0; i < nibbles.length; i++) {
            returnBf.append(arr[nibbles[i]]);
        }
        // The table is lowercase, so uppercasing makes {0x0A, (byte)0xFF} come out as 0AFF.
        return returnBf.toString().toUpperCase();
    }

    // the string list length is ended with count
    public static String toHexDump(byte[] bytes, int count) {
        String result = new String();
        // %02X prints a negative byte as unsigned, so -1 gives "FF ". A newline follows every
        // eighth byte, and a count past the array length throws.
        for (int i = 0; i < count; i++) {
            result = result + String.format("%02X ", bytes[i]);
            if (((i + 1) % 8) == 0) {
                result = result + '\n';
            }
        }
        return result;
    }
}
