/*
 * Converts between Java ints and up to four bytes in big- or little-endian order. readInt clamps
 * its start and length to the array and pads missing high bytes with zeros; toBytes and
 * toBytesOrdered always produce four bytes.
 */
package com.renletro.util;

public class ByteUtil {

    /**
     * 字节数据转为整数
     *
     * @param hl
     *            true字节数组按高字节序转为整数
     * @param startPos
     *            起始位置
     * @param length
     *            转换字节数据长度
     * @param data
     *            字节数组
     * @return 字节数组中转换的整数
     */
    public static int readInt(boolean hl, int startPos, int length, byte... data) {
        byte[] buf = new byte[4];
        int bl = 3;
        int bh = 0;
        // An out-of-range start falls back to 0; empty data ends with length 0 and a result of 0.
        if (startPos < 0 || startPos >= data.length) {
            startPos = 0;
        }
        if (startPos + length >= data.length) {
            length = data.length - startPos;
        }
        // At most four bytes fit an int, so any extra requested bytes are ignored.
        if (length > 4) {
            length = 4;
        }
        // Fills buf right-aligned, e.g. data {0x12,0x34}, start 0, length 2 gives 0x1234 when hl
        // is true and 0x3412 when false.
        for (int i = bl; i >= bh; i--) {
            if (hl) {
                buf[3 - i] = length > i ? data[startPos + length - 1 - i] : 0;
            } else {
                buf[3 - i] = length > i ? data[startPos + i] : 0;
            }
        }
        int value = 0;
        for (int i = 0; i < buf.length; i++) {
            value = value << 8;
            // Masking keeps each byte unsigned; four bytes whose first has the high bit set
            // produce a negative int.
            value = value | (buf[i] & 0xFF);
        }
        return value;
    }

    /**
     * 将整数转换为每一个字节包含 8 位长的字节数组
     *
     * @param number
     *            要转换的数
     * @return 转换后字节数组, 大端模式
     */
    public static byte[] toBytes(int number) {
        int temp = number;
        byte[] b = new byte[4];
        for (int i = 0, len = b.length; i < len; i++) {
            // byteValue keeps the low eight bits of each shift, e.g. 0x01020304 gives {1,2,3,4}
            // and -1 gives four 0xFF bytes.
            b[i] = new Integer(temp >>> (8 * (len - i - 1))).byteValue();
        }
        return b;
    }

    /**
     * 将整数转换为每一个字节包含 8 位长的字节数组
     *
     * @param number
     *            要转换的数
     * @param hl
     *            是否按高字节序转字节
     * @return 转换后字节数组, hl为true时为大端模式, 否则为小端模式
     */
    public static byte[] toBytesOrdered(int number, boolean hl) {
        int temp = number;
        byte[] b = new byte[4];
        for (int i = 0, len = b.length; i < len; i++) {
            if (hl) {
                b[i] = new Integer(temp >>> (8 * (len - i - 1))).byteValue();
            } else {
                // Writes the same bytes in reverse slots, so 0x01020304 gives {4,3,2,1}.
                b[len - 1 - i] = new Integer(temp >>> (8 * (len - i - 1))).byteValue();
            }

        }
        return b;
    }
}
