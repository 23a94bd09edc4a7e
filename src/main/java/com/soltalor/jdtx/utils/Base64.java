/*
 * Converts between bytes and standard Base64 text with '=' padding, using an alphabet array to
 * encode and a reverse lookup table to decode. Decoding skips any character absent from the table,
 * so padding and line breaks are ignored.
 */
package com.soltalor.jdtx.utils;

public class Base64 {

    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Maps a character's low byte to its 6-bit value, or to -1 for characters decoding must skip,
     * '=' included.
     */
    private static byte[] codes = new byte[256];
    static {
        for (int i=0; i<256; i++) codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte)(i-'A');
        for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte)(26 + i - 'a');
        for (int i = '0'; i <= '9'; i++) codes[i] = (byte)(52 + i - '0');
        codes['+'] = 62;
        codes['/'] = 63;
    }

    public static char[] encode(byte[] in) {
        int iLen = in.length;
        // Every 3 input bytes, rounded up, become 4 chars: 5 bytes give ((5+2)/3)*4 = 8.
        int oLen = ((iLen + 2) / 3) * 4;
        char[] out = new char[oLen];
        int ip = 0;
        int op = 0;
        while (ip < in.length) {
            int i0 = in[ip++] & 0xff;
            boolean i0b = ip < in.length;
            int i1 = i0b ? in[ip++] & 0xff : 0;
            boolean i1b = ip < in.length;
            int i2 = i1b ? in[ip++] & 0xff : 0;
            int o0 = i0 >> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >> 4);
            int o2 = ((i1 & 15) << 2) | (i2 >> 6);
            int o3 = i2 & 63;
            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            // index 64 is the '=' padding character
            out[op++] = alphabet[i0b ? o2 : 64];
            out[op++] = alphabet[i1b ? o3 : 64];
        }
        return out;
    }

    public static byte[] decode(char[] in) {
        int iLen = in.length;
        int oLen = 0;
        for (int k = 0; k < iLen; k++)
            if (codes[in[k] & 0xff] >= 0)
                oLen++;
        // Each full 4 symbols yield 3 bytes, and a tail of r symbols yields r*3/4 bytes: 6 symbols
        // give 3 + 6/4 = 4 bytes.
        oLen = oLen / 4 * 3 + (oLen % 4) * 3 / 4;
        byte[] out = new byte[oLen];

        int ip = 0;
        int op = 0;
        int i0 = 0;
        int i1 = 0;
        while (ip < in.length) {
            int i = in[ip++] & 0xff;
            byte b = codes[i];
            // characters outside the alphabet are skipped
            if (b >= 0) {
                // i1 counts the bits buffered in i0, and the top 8 are emitted once enough are
                // pending; bits shifted past the int's top are never read, since at most 14 stay
                // pending.
                i1 += 6;
                i0 = (i0 << 6) | b;
                if (i1 >= 8) {
                    i1 -= 8;
                    int o = (i0 >> i1) & 0xff;
                    out[op++] = (byte) o;
                }
            }
        }
        if (op != out.length)
            throw new Error("miscalculated data length!");
        return out;
    }

}
