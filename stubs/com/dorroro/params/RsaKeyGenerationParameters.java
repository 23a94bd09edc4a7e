// Stand-in: BouncyCastle's RSAKeyGenerationParameters under the name the rsa and message2 code imports.
package com.dorroro.params;

import java.math.BigInteger;
import java.security.SecureRandom;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;

public class RsaKeyGenerationParameters extends RSAKeyGenerationParameters {
    public RsaKeyGenerationParameters(BigInteger publicExponent, SecureRandom random, int strength, int certainty) {
        super(publicExponent, random, strength, certainty);
    }
}
