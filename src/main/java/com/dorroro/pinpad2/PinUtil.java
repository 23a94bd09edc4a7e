/*
 * Prepares bytes for the pin pad and computes MACs with DesUtil. The encoders turn display text
 * into single-byte codes and zero-pad the result to whole 8-byte blocks. Characters whose
 * default-charset encoding is one byte are written as that byte, multi-byte characters map through
 * SPECIAL_CHARS, and any other character makes the call throw. computeMac concatenates its inputs,
 * pads them the same way, and chains DES over the blocks, using xorBytes for the chaining.
 */
package com.dorroro.pinpad2;

import com.dorroro.crypto.DesUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;

public class PinUtil {

    // Multi-byte characters the pin pad can display; a character's code is 127 + its index here
    private static final String SPECIAL_CHARS = "￥请输入密码余额元您的再金银联欢迎光临福建升腾资讯";

    // Encodes text for the pin pad, appends the 0x80 end marker and zero-pads to a multiple of 8 bytes
    public static byte[] encodeString(String s) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            String chStr = String.valueOf(ch);
            // getBytes uses the default charset, which is UTF-8 on Android. The 25 entries give
            // codes 127 to 151, each written as one byte; for example, the entry at index 0
            // becomes 127 (0x7F).
            if (chStr.getBytes().length > 1) {
                int indexOf = SPECIAL_CHARS.indexOf(ch);
                if (indexOf != -1) {
                    byteArrayOutputStream.write(indexOf + 127);
                } else {
                    // A multi-byte character that is not in the table aborts the whole encoding
                    // with a message-less Exception.
                    throw new Exception();
                }
            } else {
                byteArrayOutputStream.write(chStr.getBytes());
            }
        }
        // write keeps the low 8 bits, so -128 becomes the byte 0x80.
        byteArrayOutputStream.write(-128);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // The loop bound uses the fixed snapshot byteArray, not the growing stream, so it stays
        // constant. For example, "hello" plus the marker is 6 bytes, and 8 − 6 = 2 zeros bring it
        // to 8.
        if (byteArray.length % 8 != 0) {
            for (int i = 0; i < 8 - (byteArray.length % 8); i++) {
                byteArrayOutputStream.write(0);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    // Same as encodeString, but the 0x80 end marker is only appended when requested
    public static byte[] encodeStringOptional(String s, boolean appendEndMarker) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            String chStr = String.valueOf(ch);
            if (chStr.getBytes().length > 1) {
                int indexOf = SPECIAL_CHARS.indexOf(ch);
                if (indexOf != -1) {
                    byteArrayOutputStream.write(indexOf + 127);
                } else {
                    throw new Exception();
                }
            } else {
                byteArrayOutputStream.write(chStr.getBytes());
            }
        }
        // Without the marker, "hello" is 5 bytes and gets 3 zero bytes. An empty string yields an
        // empty array, because 0 % 8 == 0 adds no padding.
        if (appendEndMarker) {
            byteArrayOutputStream.write(-128);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        if (byteArray.length % 8 != 0) {
            for (int i = 0; i < 8 - (byteArray.length % 8); i++) {
                byteArrayOutputStream.write(0);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Both arrays are always 8 bytes when called from computeMac. Arrays of different lengths make
     * it throw.
     */
    private static byte[] xorBytes(byte[] left, byte[] right) throws Exception {
        if (left.length != right.length) {
            throw new Exception();
        }
        byte[] result = new byte[left.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((left[i] ^ right[i]) & 255);
        }
        return result;
    }

    // Retail MAC: DES-CBC over the zero-padded data with the left key half,
    // then decrypt with the right half and encrypt again with the left half
    public static byte[] computeMac(byte[] key, byte[] data, byte[] extraData, byte[] optionalData) throws Exception {
        // key must hold at least 16 bytes, or arraycopy throws. Bytes past the 16th are ignored.
        byte[] leftKey = new byte[8];
        byte[] rightKey = new byte[8];
        System.arraycopy(key, 0, leftKey, 0, 8);
        System.arraycopy(key, 8, rightKey, 0, 8);
        // data and extraData must be non-null. Only optionalData may be null, and then it is
        // skipped both here and when writing.
        int length = data.length + extraData.length + (optionalData != null ? optionalData.length : 0);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(data);
        byteArrayOutputStream.write(extraData);
        if (optionalData != null) {
            byteArrayOutputStream.write(optionalData);
        }
        // For example, 13 input bytes leave a remainder of 5, so 3 zeros are added, giving 16
        // bytes in 2 blocks.
        int remainder = length % 8;
        if (remainder != 0) {
            for (int i = 0; i < 8 - remainder; i++) {
                byteArrayOutputStream.write(0);
            }
        }
        byte[] padded = byteArrayOutputStream.toByteArray();
        // This creates a byte[padded.length / 8][8] array with one row per 8-byte block.
        byte[][] blocks = (byte[][]) Array.newInstance(Byte.TYPE, padded.length / 8, 8);
        for (int i = 0; i < padded.length / 8; i++) {
            System.arraycopy(padded, i * 8, blocks[i], 0, 8);
        }
        // If all inputs are empty, padded has length 0 and blocks[0] throws. Encrypting the first
        // block directly is the same as XORing it with a zero IV.
        byte[] mac = DesUtil.encrypt(leftKey, blocks[0]);
        for (int i = 1; i < padded.length / 8; i++) {
            // Each later block is XORed with the running result and encrypted with the left key,
            // so the value that reaches the final step depends on every block in order.
            mac = DesUtil.encrypt(leftKey, xorBytes(mac, blocks[i]));
        }
        return DesUtil.encrypt(leftKey, DesUtil.decrypt(rightKey, mac));
    }
}
