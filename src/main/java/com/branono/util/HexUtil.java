/*
 * Converts between byte arrays and uppercase hexadecimal text.
 */
package com.branono.util;

public class HexUtil {
    private static byte charToNibble(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Writes two digits per byte from offset, stopping at the array end, with a space before every
     * mod-th byte; a negative mod means 4 and 0 means no spaces. {0x1A,0x02,0xFF} with mod 2 gives
     * "1A02 FF"; null or empty input gives null.
     */
    public static String toHexString(byte[] data, int mod, int offset, int length) {
        StringBuilder hex = new StringBuilder("");
        if (data != null && data.length > 0) {
            if (mod < 0) {
                mod = 4;
            }
            for (int i = offset; i < offset + length && i < data.length; i++) {
                if (mod > 0 && (i - offset) % mod == 0 && i > offset) {
                    hex.append(" ");
                }
                String s = Integer.toHexString((int) data[i] & 0xFF);
                if (s.length() < 2) {
                    hex.append('0');
                }
                hex.append(s.toUpperCase());
            }
            return hex.toString();
        }
        return null;
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        } else {
            hex = hex.toUpperCase();
            // Reads pairs of characters, so an odd trailing character is dropped: "0a1" becomes
            // the single byte 0x0A.
            int length = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (charToNibble(hexChars[pos]) << 4 | charToNibble(hexChars[pos + 1]));
            }
            return d;
        }
    }
}
