/*
 * Converts between bytes and text forms such as hex pairs, decimal nibbles and bit strings, and
 * packs integers into byte arrays and back. Every method is static and no state is kept. Hex
 * parsing uppercases the input and looks each character up in the uppercase digit table. The
 * integer helpers differ in byte order: intToBytes and bytesToInt are big-endian, while
 * intToBytesWithLength is little-endian.
 */
package com.dorroro.bytes;

public class HexUtils {

    public static String byteToHexPairCopy(byte b) {
        char[] tmp = new char[2];
        // The & 0xf after the shift drops sign bits, so (byte)0xA5 gives "A5" and (byte)-1 gives
        // "FF".
        tmp[0] = "0123456789ABCDEF".charAt(b >> 4 & 0xf);
        tmp[1] = "0123456789ABCDEF".charAt(b & 0xf);

        StringBuffer stringbuffer = new StringBuffer(tmp.length);
        for (char c : tmp) {
            stringbuffer.append(c);
        }
        return stringbuffer.toString();
    }

    // Appends the decimal value of every nibble and drops one leading zero.
    public static String bytesToNibbleString(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0xf));
        }
        // Example: {0x01, 0x23} builds "0123" and returns "123". A nibble of 10 or more adds two
        // digits, so {0x0A} builds "010" and returns "10".
        if (temp.toString().substring(0, 1).equalsIgnoreCase("0")) {
            return temp.toString().substring(1);
        }
        return temp.toString();
    }

    public static String byteToBitStringMod(byte b) {
        byte temp = b;
        String bitString = "";
        for (int i = 0; i < 8; i++) {
            // Prepends the low bit eight times while shifting right, so 5 gives "00000101". The
            // arithmetic shift still yields the eight bits of a negative byte, so -1 gives
            // "11111111".
            bitString = (temp & 1) + bitString;
            temp = (byte) (temp >> 1);
        }

        return bitString;
    }

    public static String byteToBitStringDiv(byte b) {
        // Masking makes the value 0–255 before repeated halving, and each remainder is prepended.
        int temp = b & 0xFF;
        String bitString = "";
        byte m = 2;
        for (int i = 0; i < 8; i++) {
            bitString = (temp % m) + bitString;
            temp = (byte) (temp / m);
        }

        return bitString;
    }

    public static String byteToBitStringShift(byte b) {
        byte temp = b;
        String bitString = "";
        byte m;
        for (int i = 0; i < 8; i++) {
            // m is temp with its lowest bit cleared, so equality means that bit was 0. Example for
            // 5: m=4 gives "1", then temp becomes 2 and m=2 gives "0".
            m = (byte) ((byte) (temp >> 1) << 1);

            bitString = ((m == temp) ? "0" : "1") + bitString;
            temp = (byte) (m >> 1);
        }
        return bitString;
    }

    public static String bytesToBitString(byte[] bytes) {
        String bitString = "";
        for (byte b : bytes) {
            // Eight bits are added per byte in array order, and an empty array gives "".
            bitString = bitString + byteToBitStringShift(b);
        }
        return bitString;
    }

    private static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    private static byte hexCharToByteAlt(char ch) {
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }

    public static byte hexStringToByte(String hex) {
        char[] cArray = hex.toUpperCase().toCharArray();
        // Only the first two characters are read, so "a5" gives 0xA0 | 0x05 = (byte)0xA5.
        byte msb = (byte) (hexCharToByte(cArray[0]) << 4);
        byte lsb = hexCharToByte(cArray[1]);
        return (byte) (msb | lsb);
    }

    public static final String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not "".
        if ((bArray == null) || (bArray.length <= 0)) {
            return null;
        }

        for (int i = 0; i < bArray.length; i++) {
            // Masking stops sign extension, so (byte)0x0A gives "a", which is padded here to "0A".
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static String bytesToHexWithNibbles(byte[] src) {
        if (src == null) {
            return null;
        }
        char[] hex = "0123456789abcdef".toCharArray();
        byte[] transMid = new byte[src.length * 2];

        for (int i = 0; i < src.length; ++i) {
            // Each nibble from 0 to 15 indexes the lowercase table, and the whole result is
            // uppercased at the end. An empty array gives "".
            transMid[i * 2] = ((byte) (src[i] >> 4 & 0xF));
            transMid[(i * 2 + 1)] = ((byte) (src[i] & 0xF));
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < transMid.length; ++i) {
            sb.append(hex[transMid[i]]);
        }

        return sb.toString().toUpperCase();
    }

    public static byte[] hexStringToBytes(String s) {
        if ((s == null) || ("".equals(s))) {
            return null;
        }
        s = s.toUpperCase();
        // Integer halving ignores an odd trailing character, so "ABC" yields the single byte 0xAB.
        int length = s.length() / 2;
        byte[] data = new byte[length];
        char[] hexChars = s.toCharArray();
        for (int i = 0; i < length; i++) {
            byte msb = (byte) (hexCharToByte(hexChars[(i * 2)]) << 4);
            byte lsb = hexCharToByte(hexChars[(i * 2 + 1)]);
            data[i] = (byte) (msb | lsb);
        }
        return data;
    }

    public static byte[] hexStringToBytesChecked(String hexString) {
        if ((hexString == null) || (hexString.equals(""))) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            byte msb = (byte) (hexCharToByteAlt(hexChars[(i * 2)]) << 4);
            byte lsb = hexCharToByteAlt(hexChars[(i * 2 + 1)]);
            data[i] = (byte) (msb | lsb);
        }
        return data;
    }

    /**
     * Maps ASCII '0'–'9', 'A'–'F' and 'a'–'f' to 0–15. Any other byte falls through to its value
     * minus 48.
     */
    private static byte hexDigitToValue(byte value) {
        int result;
        if ((value >= 48) && (value <= 57)) {
            result = value - 48;
        } else if ((value >= 65) && (value <= 70)) {
            result = value - 65 + 10;
        } else if ((value >= 97) && (value <= 102)) {
            result = value - 97 + 10;
        } else {
            result = value - 48;
        }
        return (byte) result;
    }

    public static byte[] intToBytes(int v) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Subtraction binds tighter than the shift, so the bytes come out big-endian:
            // 0x01020304 gives {1, 2, 3, 4}.
            bytes[i] = (byte) (v >>> 24 - i * 8);
        }
        return bytes;
    }

    public static byte[] intToBytesWithLength(int v, int length) {
        byte[] bytes = new byte[length];
        // Little-endian and at most four bytes: 0x0102 with length 3 gives {0x02, 0x01, 0x00}.
        for (int i = 0; i < 4; i++) {
            if (i >= length) {
                break;
            }
            bytes[i] = (byte) (v >> i * 8 & 0xFF);
        }
        return bytes;
    }

    public static int bytesToInt(byte[] array) {
        int i = 0;
        for (int j = 0; j < 4; j++) {
            // Reads the first four bytes big-endian. Masking each byte before the OR stops sign
            // extension.
            i = i << 8 | array[j] & 0xFF;
        }
        return i;
    }

    public static int bytesToShort(byte[] array) {
        int i = 0;
        for (int j = 0; j < 2; j++) {
            // Only two bytes are read, so the result is 0–65535 and never negative.
            i = i << 8 | array[j] & 0xFF;
        }
        return i;
    }

    public static byte[] packHexDigits(byte[] hexDigits, int hexBytesLen) {
        // Odd digit counts round up: "ABC" with length 3 gives {0xAB, 0xC0}, and the missing low
        // nibble is 0.
        byte[] result = new byte[(hexBytesLen + 1) / 2];
        int index = 0;
        for (int i = 0; i < (hexBytesLen + 1) / 2; i++) {
            byte a = hexDigitToValue(hexDigits[(index++)]);
            byte b = (index >= hexBytesLen) ? 0 : hexDigitToValue(hexDigits[(index++)]);
            result[i] = ((byte) (b + (a << 4)));
        }
        return result;
    }

    public static byte[] xorBytes(byte[] array1, byte[] array2) {
        if (array1.length != array2.length) {
            throw new IllegalArgumentException("参数错误，长度不一致");
        }
        byte[] ret = new byte[array1.length];
        for (int i = 0; i < array1.length; i++) {
            ret[i] = ((byte) (array1[i] ^ array2[i]));
        }

        return ret;
    }

    public static String byteToHexPair(byte b) {
        // Gives the same output as byteToHexPairCopy, built by concatenation.
        return "" + "0123456789ABCDEF".charAt(b >> 4 & 0xf) + "0123456789ABCDEF".charAt(b & 0xf);
    }
}
