// Stand-in: BouncyCastle's AsymmetricBlockCipher under the name the rsa and message2 code imports; bcprov does the work.
package com.dorroro.crypto;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;

public interface AsymmetricCipher extends AsymmetricBlockCipher {
    default byte[] process(byte[] in, int off, int len) throws InvalidCipherTextException {
        return processBlock(in, off, len);
    }
}
