package com.dorroro.emv;

/**
 * Packing of ASCII hex and decimal digits into bytes, two digits a byte.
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

    public static String toHexString(byte[] data, int len) {
        return HexUtil.bytesToHex(data, 0, len);
    }
}
