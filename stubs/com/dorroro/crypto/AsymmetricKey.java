// Stand-in: marks BouncyCastle's RSA key parameters (RsaPublicKey, RsaPrivateKey) under the name the rsa code imports.
package com.dorroro.crypto;

public interface AsymmetricKey {
}
