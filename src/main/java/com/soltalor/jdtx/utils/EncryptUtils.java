/*
 * DES in CBC mode with PKCS5 padding, turning UTF-8 text into Base64 ciphertext and back. The key
 * string also supplies the IV, so it must be 8 bytes long.
 */
package com.soltalor.jdtx.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    public static String encryptDES(String encryptString, String encryptKey) throws Exception {

        Cipher cipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec reads the first 8 key bytes, while the IV below takes every byte of the key.
        DESKeySpec desKeySpec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(encryptKey.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
        return new String(Base64.encode(encryptedData));
    }

    /**
     * DES解密
     * @param decryptString 需要解密的Base64加密串
     * @param decryptKey 密钥，同时用作IV
     */
    public static String decryptDES(String decryptString, String decryptKey) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(decryptKey.getBytes());
        // Raw key bytes are used directly, without DESKeySpec; with an 8-byte key this matches the
        // key built in encryptDES.
        SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

        byte[] decryptedPwd = Base64.decode(decryptString.toCharArray());
        // A wrong key or altered ciphertext usually fails the padding check here and throws.
        byte[] output = cipher.doFinal(decryptedPwd);
        return new String(output);
    }


}
