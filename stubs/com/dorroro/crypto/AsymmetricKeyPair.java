// Stand-in: BouncyCastle's AsymmetricCipherKeyPair under the name the rsa and message2 code imports.
package com.dorroro.crypto;

import com.dorroro.params.RsaPrivateKey;
import com.dorroro.params.RsaPublicKey;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class AsymmetricKeyPair extends AsymmetricCipherKeyPair {
    public AsymmetricKeyPair(AsymmetricKeyParameter publicParam, AsymmetricKeyParameter privateParam) {
        super(publicParam, privateParam);
    }

    public RsaPublicKey getRsaPublicKey() {
        return (RsaPublicKey) getPublic();
    }

    public RsaPrivateKey getRsaPrivateKey() {
        return (RsaPrivateKey) getPrivate();
    }
}
