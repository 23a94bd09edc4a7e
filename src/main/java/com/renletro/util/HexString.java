/*
 * Formats a slice of a byte array as uppercase two-digit hex, optionally split into
 * space-separated groups.
 */
package com.renletro.util;

public class HexString {
    /**
     * byte数据转16进制形式String
     *
     * @param b
     *            字节数组
     * @param blockLen
     *            单位
     * @param offset
     *            起始位
     * @param len
     *            长度
     * @return 16进制形式String
     */
    public static String toHexString(byte[] b, int blockLen, int offset, int len) {
        StringBuilder s = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (b == null || b.length <= 0) {
            return null;
        }
        // 默认每4个字节分组
        if (blockLen < 0) {
            // Only negative values become 4; a blockLen of 0 turns grouping off.
            blockLen = 4;
        }

        String stmp = "";
        // Stops at the array end, e.g. {0x0A,0xFF,0x01} with blockLen 2, offset 0, len 5 gives
        // "0AFF 01".
        for (int n = offset; n < offset + len && n < b.length; n++) {
            // 每blockLen个字节加一个空格
            if (blockLen > 0 && (n - offset) % blockLen == 0 && n > offset) {
                s.append(" ");
            }
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() < 2) {
                s.append('0');
            }
            s.append(stmp.toUpperCase());
        }
        return s.toString();
    }
}
