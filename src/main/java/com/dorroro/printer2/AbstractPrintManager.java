package com.dorroro.printer2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single-block DES for ResponseCodec's MAC: an 8-byte key and an 8-byte block, no chaining.
 */
public class AbstractPrintManager {

    public static byte[] encryptBlock(byte[] key, byte[] block) throws Exception {
        return des(Cipher.ENCRYPT_MODE, key, block);
    }

    public static byte[] decryptBlock(byte[] key, byte[] block) throws Exception {
        return des(Cipher.DECRYPT_MODE, key, block);
    }

    private static byte[] des(int mode, byte[] key, byte[] block) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, 0, 8, "DES"));
        return cipher.doFinal(block);
    }
}
