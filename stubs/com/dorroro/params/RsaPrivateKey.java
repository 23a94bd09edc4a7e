// Stand-in: BouncyCastle's RSAPrivateCrtKeyParameters under the name and getter names the rsa code uses.
package com.dorroro.params;

import com.dorroro.crypto.AsymmetricKey;
import java.math.BigInteger;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

public class RsaPrivateKey extends RSAPrivateCrtKeyParameters implements AsymmetricKey {
    public RsaPrivateKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger p,
            BigInteger q, BigInteger dP, BigInteger dQ, BigInteger qInv) {
        super(modulus, publicExponent, privateExponent, p, q, dP, dQ, qInv);
    }

    public BigInteger getPrivateExponent() { return getExponent(); }
    public BigInteger getPrime1() { return getP(); }
    public BigInteger getPrime2() { return getQ(); }
    public BigInteger getExponent1() { return getDP(); }
    public BigInteger getExponent2() { return getDQ(); }
    public BigInteger getCoefficient() { return getQInv(); }
}
