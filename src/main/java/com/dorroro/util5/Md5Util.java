/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as lowercase hex.
 */
package com.dorroro.util5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {
   

    /**
     * 计算字符串的md5摘要，返回小写十六进制串
     */
    public static String md5Hex(String plainText) {
    	// Null, empty or whitespace-only input returns an empty string without hashing.
    	if (plainText == null||plainText.trim().length()==0 ) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] b = md.digest();
            return toHex(b);
        } catch (Exception e) {
        	e.printStackTrace();
            return plainText;
        }
    }

    public static void main(String[] args) {
        System.out.println(md5Hex("1"));
    }

    private static String toHex(byte input[])
    {
        StringBuffer output = new StringBuffer(input.length * 2);
        for (int i = 0; i < input.length; i++)
        {
            // Masking turns the signed byte into 0 to 255, so -1 becomes 255, written ff. Values
            // under 16 get a leading zero, so 10 becomes 0a.
            int current = input[i] & 0xff;
            if (current < 16)
                output.append("0");
            output.append(Integer.toString(current, 16));
        }
        return output.toString();
    }
}
