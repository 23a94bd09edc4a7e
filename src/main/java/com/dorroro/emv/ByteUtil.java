package com.dorroro.emv;

/**
 * Packing of ASCII hex and decimal digits into bytes, two digits a byte, and unpacking back.
 */
public class ByteUtil {
    /** Packs len hex characters of ascii from off into out at outOff; an odd count ends in a 0 nibble. */
    public static void packAscii(byte[] ascii, int off, int len, byte[] out, int outOff, boolean padLeft) {
        int skip = padLeft && len % 2 != 0 ? 1 : 0;
        for (int i = 0; i < len; i++) {
            int nibble = Character.digit(ascii[off + i], 16) & 0x0F;
            int pos = i + skip;
            if (pos % 2 == 0) {
                out[outOff + pos / 2] = (byte) (nibble << 4);
            } else {
                out[outOff + pos / 2] |= (byte) nibble;
            }
        }
    }

    /** The decimal digits as BCD, e.g. "291231" gives 29 12 31. */
    public static byte[] packBcd(byte[] ascii, int off, int len, boolean padLeft) {
        byte[] out = new byte[(len + 1) / 2];
        packAscii(ascii, off, len, out, 0, padLeft);
        return out;
    }

    /** Unpacks len hex characters (upper case) into out at outOff from the bytes of src at off; the reverse of packAscii. */
    public static void expandNibbles(byte[] src, int off, byte[] out, int outOff, int len, boolean padLeft) {
        int skip = padLeft && len % 2 != 0 ? 1 : 0;
        for (int i = 0; i < len; i++) {
            int pos = i + skip;
            int b = src[off + pos / 2];
            int nibble = pos % 2 == 0 ? (b >> 4) & 0x0F : b & 0x0F;
            out[outOff + i] = (byte) Character.toUpperCase(Character.forDigit(nibble, 16));
        }
    }

    /** The first len hex characters of the bytes of src at off, e.g. track 2's 62 25 gives "6225". */
    public static byte[] asciiHexToBytes(byte[] src, int off, int len, boolean padLeft) {
        byte[] out = new byte[len];
        expandNibbles(src, off, out, 0, len, padLeft);
        return out;
    }

    public static String toHexString(byte[] data, int len) {
        return HexUtil.bytesToHex(data, 0, len);
    }
}
