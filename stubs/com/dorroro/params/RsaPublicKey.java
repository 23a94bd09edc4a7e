// Stand-in: BouncyCastle's RSAKeyParameters under the name the rsa and message2 code imports.
package com.dorroro.params;

import com.dorroro.crypto.AsymmetricKey;
import java.math.BigInteger;
import org.bouncycastle.crypto.params.RSAKeyParameters;

public class RsaPublicKey extends RSAKeyParameters implements AsymmetricKey {
    public RsaPublicKey(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        super(isPrivate, modulus, exponent);
    }
}
