// Stand-in: BouncyCastle's RSAKeyPairGenerator under the name the rsa and message2 code imports; the pair holds
// RsaPublicKey and RsaPrivateKey, which callers cast to.
package com.dorroro.generators;

import com.dorroro.crypto.AsymmetricKeyPair;
import com.dorroro.params.RsaPrivateKey;
import com.dorroro.params.RsaPublicKey;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

public class RsaKeyPairGenerator extends RSAKeyPairGenerator {
    @Override
    public AsymmetricKeyPair generateKeyPair() {
        AsymmetricCipherKeyPair pair = super.generateKeyPair();
        RSAKeyParameters pub = (RSAKeyParameters) pair.getPublic();
        RSAPrivateCrtKeyParameters pri = (RSAPrivateCrtKeyParameters) pair.getPrivate();
        return new AsymmetricKeyPair(new RsaPublicKey(false, pub.getModulus(), pub.getExponent()),
                new RsaPrivateKey(pri.getModulus(), pri.getPublicExponent(), pri.getExponent(), pri.getP(),
                        pri.getQ(), pri.getDP(), pri.getDQ(), pri.getQInv()));
    }
}
