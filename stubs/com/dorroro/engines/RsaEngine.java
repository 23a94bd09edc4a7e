// Stand-in: BouncyCastle's RSAEngine under the name the rsa and message2 code imports.
package com.dorroro.engines;

import com.dorroro.crypto.AsymmetricCipher;
import org.bouncycastle.crypto.engines.RSAEngine;

public class RsaEngine extends RSAEngine implements AsymmetricCipher {
}
