/*
 * Static helpers for converting between bytes, hex strings, binary digit strings and ints, plus
 * XOR of equal-length arrays. The multi-byte integer helpers use big-endian order, except
 * intToBytesLength, which writes the low byte first.
 */
package com.dorroro.codec;

public class ByteUtils2 {

    private static byte hexDigitToNibble(char c) {
        // Maps a hex digit to its value; indexOf returns -1 for any character outside the
        // uppercase set.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 字节转二进制
     *
     * @param b 0~255的一个数字
     * @return 返回二进制
     */
    public static String byteToBinary(byte b) {
        String binary = "";
        for (int i = 0; i < 8; i++) {
            // Shifting right then left clears the lowest bit, so temp equals b only when that bit
            // was 0; for 5 this gives 1, 0, 1 and then zeros, building "00000101" from the right.
            byte temp = (byte) (b >> 1);
            temp = (byte) (temp << 1);
            binary = (temp == b ? "0" : "1") + binary;
            b = (byte) (temp >> 1);
        }
        return binary;
    }

    /**
     * 字节数组转换为字符串
     *
     * @param bytes byte[]
     * @return 转换后的字符串
     */
    public static String bytesToHex(byte[] bytes) {
        char[] toDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] tmpBytes = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte splits into its high and low nibbles; masking after the shift drops sign
            // bits, so 0xAB gives 10 and 11 and the result "AB".
            tmpBytes[i * 2] = (byte) (bytes[i] >> 4 & 0x0f);
            tmpBytes[i * 2 + 1] = (byte) (bytes[i] & 0x0f);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < tmpBytes.length; i++) {
            stringBuffer.append(toDigits[tmpBytes[i]]);
        }
        return stringBuffer.toString().toUpperCase();
    }

    /**
     * int转byte[]
     *
     * @param lgt int
     * @return byte[]
     */
    public static byte[] intToBytes(int lgt) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Big-endian: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
            b[i] = (byte) (lgt >>> (24 - i * 8));  //int 类型的数据 0x12345678
        }
        return b;
    }

    /**
     * intToBytes的变种，作用是自定义长度
     *
     * @param value    需要转为byte[]的int
     * @param byteSize 转换成byte[]的大小
     * @return 转换的byte[]
     */
    public static byte[] intToBytesLength(int value, int byteSize) {
        byte[] b = new byte[byteSize];
        // Writes at most four bytes, lowest first: value 0x1234 with size 2 gives {0x34, 0x12};
        // sizes above four leave the extra bytes zero.
        for (int i = 0; i < 4; i++) {
            if (i >= byteSize) {
                break;
            }
            b[i] = (byte) ((value >> i * 8) & 0xFF);
        }
        return b;
    }

    /**
     * 字符串转换为字节数组
     *
     * @param hexString 字符
     * @return byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // An odd-length string drops its last character; "1F" gives the single byte 0x1F.
        byte[] bytes = new byte[hexString.length() / 2];
        char[] chars = hexString.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int j = i * 2;
            bytes[i] = (byte) (hexDigitToNibble(chars[j]) << 4
                    | hexDigitToNibble(chars[j + 1]));
        }
        return bytes;
    }

    /**
     * 异或运算
     *
     * @param op1 object1
     * @param op2 object2
     * @return bytes[]
     */
    public static byte[] xorBytes(byte[] op1, byte[] op2) {
        if (op1.length != op2.length) {
            throw new IllegalArgumentException("参数错误，长度不一致");
        }
        byte[] ret = new byte[op1.length];
        for (int i = 0; i < op1.length; i++) {
            ret[i] = (byte) (op1[i] ^ op2[i]);
        }
        return ret;
    }

    /**
     * byte数组转换int
     *
     * @param buf byte[]
     * @return int
     */
    public static int bytesToInt(byte[] buf) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Reads the first four bytes big-endian, reversing intToBytes; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            result = result << 8 | (buf[i] & 0xff);
        }
        return result;
    }

    /**
     * 字节转二进制
     *
     * @param b 0~255的一个数字
     * @return 返回二进制
     */
    public static String byteToBits(byte b) {
        String bits = "";
        for (int i = 0; i < 8; i++) {
            // Takes the low bit each round, and eight rounds cover the byte, so -1 gives
            // "11111111" despite sign extension.
            bits = (b & 1) + bits;
            b = (byte) (b >> 1);
        }
        return bits;
    }

    public static int bytesToShort(byte[] buf) {
        int result = 0;
        for (int i = 0; i < 2; i++) {
            // The result is unsigned, 0 to 65535: {0xFF, 0xFE} gives 65534.
            result = result << 8 | (buf[i] & 0xff);
        }
        return result;
    }

    /**
     * 字节转二进制
     *
     * @param b 0~255的一个数字
     * @return 返回二进制
     */
    public static String byteToBitsDivide(byte b) {
        String bits = "";
        for (int i = 0; i < 8; i++) {
            bits = (b & 1) + bits;
            // Dividing the unsigned value by two shifts without sign extension, which gives the
            // same digits as byteToBits.
            b = (byte) ((b & 0xff) / 2);
        }
        return bits;
    }

    /*
     * byte数组转二进制字符串
     */
    public static String bytesToBinary(byte[] bytes) {
        String binary = "";
        for (byte aByte : bytes) {
            binary = binary + byteToBinary(aByte);
        }
        return binary;
    }

}
