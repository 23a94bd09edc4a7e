package com.ct.xb.common.other;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a text with a key (AES over the key's MD5) into Base64, and back. decode throws when
 * the text was not made with the same key.
 */
public class UtilEncryption {

    public static String encode(String text, String key) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String text, String key) throws Exception {
        byte[] data = Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
