/*
 * Derives a key digest from configuration: the MANAGE/SECRET value joined with a caller-supplied
 * string forms a DES key, that key decrypts the bytes of the MANAGE/SERVER value, and the MD5 hex
 * of the plaintext is returned. Both public methods take the same steps with the same
 * configuration entries, so they return the same result for the same argument. Each returns null,
 * after logging, when any cryptographic step fails.
 */
package com.dorroro.handler;

import com.dorroro.codec3.Logger2;
import com.dorroro.net.ServiceConfig;
import com.dorroro.util5.Md5Util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipherUtil {

    /**
     * The key material is the secret followed by server, turned into bytes with the platform
     * charset. DESKeySpec uses only the first 8 bytes and throws InvalidKeyException, caught
     * below, when fewer are given; an empty secret with a 5-character server is one such case.
     */
    public static String decryptSecret(String server) {
        try {
            String secretKey = ServiceConfig.getString("MANAGE", "SECRET", "");
            String serverKey = ServiceConfig.getString("MANAGE", "SERVER", "");
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec((secretKey + server).getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            // The "DES" transformation uses the provider's default mode and padding, so the
            // configured value must have been encrypted with the same defaults, or doFinal fails.
            byte[] decrypt = cipher.doFinal(serverKey.getBytes());//解密
            return Md5Util.md5Hex(new String(decrypt));
        } catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeySpecException | IllegalBlockSizeException | BadPaddingException e) {
            Logger2.error("", e);
        }
        return null;
    }

    public static String decryptServer(String server) {
        try {
            String secretKey = ServiceConfig.getString("MANAGE", "SECRET", "");
            String serverKey = ServiceConfig.getString("MANAGE", "SERVER", "");
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec((secretKey + server).getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            byte[] decrypt = cipher.doFinal(serverKey.getBytes());//解密
            return Md5Util.md5Hex(new String(decrypt));
        } catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeySpecException | IllegalBlockSizeException | BadPaddingException e) {
            Logger2.error("", e);
        }
        return null;
    }
}
