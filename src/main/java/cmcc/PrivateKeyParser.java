/*
 * Turns a hex string holding a PKCS#8 RSA private key into a java.security.PrivateKey. Each
 * failure it recognises is rethrown as a plain Exception with a Chinese message, and the original
 * cause is dropped.
 */
package cmcc;

import com.branono.util.HexUtil;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 *
 * 私钥解析
 *
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public final class PrivateKeyParser {
    private static String algorithm = "RSA";
    /**
     * 解析私钥字符，转程java.security.PrivateKey
     */
    public static PrivateKey parsePrivateKey(String key) throws Exception {
        try {
            // The hex text is decoded into the raw PKCS#8 bytes that the key spec expects.
            byte[] keyBytes = HexUtil.hexToBytes(key);
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            // The factory is created for RSA, so the cast to RSAPrivateKey matches what it
            // generates.
            return (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);

        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            // Any NullPointerException inside the try, such as one from a null key, is reported as
            // empty key data; other runtime exceptions pass through unchanged.
            throw new Exception("私钥数据为空");
        }
    }
}
