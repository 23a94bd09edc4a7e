/*
 * Provides stateless Triple DES helpers over javax.crypto. Each call builds a DESede key from raw
 * key bytes, creates a fresh cipher, and processes the whole array in one doFinal, in ECB mode or
 * in CBC mode with a caller-supplied IV. No padding is applied, so the data length must be a
 * multiple of 8 bytes or doFinal throws.
 */
package com.Evtator.iDRCtLib;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3
{
    public Des3() {
    }

    /**
     * DESedeKeySpec uses the first 24 key bytes and throws if fewer are given; in ECB, identical
     * 8-byte blocks encrypt to identical output.
     */
    public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    public static byte[] des3DecodeECB(byte[] key, byte[] data)
            throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, secretKey);

        return cipher.doFinal(data);
    }

    public static byte[] des3EncodeCBC(byte[] key, byte[] iv, byte[] data)
            throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

        SecretKey secretKey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/CBC/NoPadding");

        // The IV must be 8 bytes, the DES block size, and decrypting needs the same IV; mode 1
        // below is Cipher.ENCRYPT_MODE.
        IvParameterSpec ips = new IvParameterSpec(iv);

        cipher.init(1, secretKey, ips);

        return cipher.doFinal(data);
    }

    public static byte[] des3DecodeCBC(byte[] key, byte[] iv, byte[] data)
            throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

        SecretKey secretKey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/CBC/NoPadding");

        IvParameterSpec ips = new IvParameterSpec(iv);

        cipher.init(2, secretKey, ips);

        return cipher.doFinal(data);
    }
}
