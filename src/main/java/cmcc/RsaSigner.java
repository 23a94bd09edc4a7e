/*
 * Produces an MD5withRSA signature over text using a hex-encoded private key, and returns the
 * signature as hex behind a fixed prefix.
 */
package cmcc;

import com.branono.util.HexUtil;

import java.security.PrivateKey;
import java.security.Signature;

/**
 *
 * RSA签名
 *
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class RsaSigner{
    public String sign(String privateKeyStr, String data){
        try {
            PrivateKey pri = PrivateKeyParser.parsePrivateKey(privateKeyStr);
            Signature sg = Signature.getInstance("MD5withRSA");
            sg.initSign(pri);
            // The text is signed as GBK bytes, so a verifier must hash the same encoding.
            sg.update(data.getBytes("GBK"));
            byte[] signature = sg.sign();
            return "0101" + HexUtil.toHexString(signature, 0, 0, signature.length);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a bad key, becomes an unchecked IllegalStateException that
            // keeps the cause.
            throw new IllegalStateException("签名失败", e);
        }
    }
}
