package cmcc;

import static org.junit.Assert.assertTrue;

import com.branono.util.HexUtil;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class RsaSignerTest {
    @Test
    public void signsGbkTextWithMd5WithRsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] pkcs8 = pair.getPrivate().getEncoded();
        String key = HexUtil.toHexString(pkcs8, 0, 0, pkcs8.length);

        String signed = new RsaSigner().sign(key, "读卡数据");

        assertTrue(signed.startsWith("0101"));
        Signature verifier = Signature.getInstance("MD5withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("读卡数据".getBytes("GBK"));
        assertTrue(verifier.verify(HexUtil.hexToBytes(signed.substring(4))));
    }

    @Test(expected = IllegalStateException.class)
    public void badKeyGivesFailure() {
        new RsaSigner().sign("0102", "data");
    }
}
