package sunrise;

import static org.junit.Assert.assertTrue;

import com.branono.util.HexUtil;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class MD5WithRSAUtilTest {

    @Test
    public void signsGbkTextWithHexKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        byte[] pkcs8 = keys.getPrivate().getEncoded();

        String signed = new MD5WithRSAUtil().signDataByMD5withRSA(HexUtil.toHexString(pkcs8, 0, 0, pkcs8.length), "张三|110101");

        assertTrue(signed.startsWith("0101"));
        Signature verifier = Signature.getInstance("MD5withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("张三|110101".getBytes("GBK"));
        assertTrue(verifier.verify(HexUtil.hexToBytes(signed.substring(4))));
    }

    @Test(expected = IllegalStateException.class)
    public void badKeyGivesFailureText() {
        new MD5WithRSAUtil().signDataByMD5withRSA("00", "text");
    }
}
