/*
 * Provides RSA with PKCS#1 padding through Bouncy Castle, using one shared, lazily generated key
 * pair. Data longer than one block is cut into chunks that are processed separately, and the
 * output blocks are concatenated. decrypt splits its input at keysize/8 bytes to undo encrypt's
 * output blocks.
 */
package com.dorroro.message2;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaCipher {
    /**
     * Read only when a pair is generated; changing it affects neither an existing pair nor the
     * keySize arguments passed to encrypt and decrypt.
     */
    public static int keySize = 2048;
    private static AsymmetricCipherKeyPair keyPair;

    /**
     * Generates the pair on first use; all key accessors share the class lock, so only one pair is
     * created.
     */
    public static synchronized AsymmetricCipherKeyPair getKeyPair() {
        if (keyPair == null) {
            generateKeyPair();
        }

        return keyPair;
    }

    public static byte[] encrypt(byte[] data, RSAKeyParameters publicKey,
        int keySize) throws Exception {
        int outsize;

        // A null key is rejected before any cipher is built.
        if (publicKey == null) {
            throw new Exception("请先装载公钥，否则无法进行加密操作");
        }

        AsymmetricBlockCipher cipher = new PKCS1Encoding(new RSAEngine());
        cipher.init(true, publicKey);

        // With 2048 bits, a cipher block is 256 bytes and plaintext is cut into 128-byte pieces,
        // which is below the PKCS#1 input limit.
        int block = keySize / 8;
        int outputsize = block / 2;

        if (data.length > outputsize) {
            // Rounds up: 300 bytes give 3 pieces (128, 128 and 44 bytes) and a 768-byte result.
            outsize = ((data.length % outputsize) == 0)
                ? (data.length / outputsize) : (1 +
                (data.length / outputsize));

            byte[] idata = new byte[outsize * block];
            int framelen = data.length;
            int procPos = 0;
            int consumePos = 0;
            while (framelen >= outputsize) {
                byte[] bb = cipher.processBlock(data, consumePos, outputsize);
                framelen -= outputsize;
                consumePos += outputsize;
                System.arraycopy(bb, 0, idata, procPos, bb.length);
                procPos += bb.length;
            }

            if (framelen > 0) {
                byte[] bb = cipher.processBlock(data, consumePos, framelen);
                System.arraycopy(bb, 0, idata, procPos, bb.length);
            }

            return idata;
        } else {
            // Input of at most half a block is processed as a single block.
            return cipher.processBlock(data, 0, data.length);
        }
    }

    public static byte[] decrypt(byte[] data, RSAPrivateCrtKeyParameters privateKey,
        int keysize) throws Exception {
        if (privateKey == null) {
            throw new Exception("没有找到私钥，无法进行加密");
        }

        AsymmetricBlockCipher cipher = new PKCS1Encoding(new RSAEngine());
        cipher.init(false, privateKey);

        // Ciphertext is read in whole keysize/8 blocks, matching what encrypt produced with the
        // same key size.
        int outputsize = keysize / 8;

        if (data.length > outputsize) {
            int framelen = data.length;
            int consumePos = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while (framelen >= outputsize) {
                byte[] bb = cipher.processBlock(data, consumePos, outputsize);
                framelen -= outputsize;
                consumePos += outputsize;
                baos.write(bb);
            }

            if (framelen > 0) {
                baos.write(cipher.processBlock(data, consumePos, framelen));
            }

            byte[] idata = baos.toByteArray();
            baos.close();

            return idata;
        } else {
            return cipher.processBlock(data, 0, data.length);
        }
    }

    public static synchronized RSAPrivateCrtKeyParameters getPrivateKey() {
        return (RSAPrivateCrtKeyParameters) getKeyPair().getPrivate();
    }

    public static synchronized RSAKeyParameters getPublicKey() {
        return (RSAKeyParameters) getKeyPair().getPublic();
    }

    public static synchronized void generateKeyPair() {
        try {
            SecureRandom rand = new SecureRandom();
            BigInteger e = new BigInteger("11111", 16);
            RSAKeyGenerationParameters op = new RSAKeyGenerationParameters(e,
                    rand, keySize, 80);

            RSAKeyPairGenerator kpg = new RSAKeyPairGenerator();
            kpg.init(op);
            // Replacing the pair means data encrypted under an earlier public key no longer
            // decrypts with getPrivateKey.
            keyPair = kpg.generateKeyPair();
        } catch (Exception e) {
            // On failure keyPair keeps its previous value, which is null on first use.
            e.printStackTrace();
        }
    }
}
