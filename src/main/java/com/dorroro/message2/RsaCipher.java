package com.dorroro.message2;

import com.dorroro.crypto.AsymmetricCipher;
import com.dorroro.crypto.AsymmetricKeyPair;
import com.dorroro.engines.RsaEngine;
import com.dorroro.generators.RsaKeyPairGenerator;
import com.dorroro.params.RsaKeyGenerationParameters;
import com.dorroro.params.RsaPrivateKey;
import com.dorroro.params.RsaPublicKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaCipher {
    public static int keySize = 128;
    private static AsymmetricKeyPair keyPair;

    public static synchronized AsymmetricKeyPair getKeyPair() {
        if (keyPair == null) {
            generateKeyPair();
        }

        return keyPair;
    }

    public static byte[] encrypt(byte[] data, RsaPublicKey publicKey,
        int keySize) throws Exception {
        int outsize;

        if (publicKey == null) {
            throw new Exception("请先装载公钥，否则无法进行加密操作");
        }

        AsymmetricCipher cipher = new RsaEngine();
        cipher.init(true, publicKey);

        int block = keySize / 8;
        int outputsize = block / 2;

        if (data.length > outputsize) {
            outsize = ((data.length % outputsize) == 0)
                ? (data.length / outputsize) : (1 +
                (data.length / outputsize));

            byte[] idata = new byte[outsize * block];
            int framelen = data.length;
            int procPos = 0;
            int consumePos = 0;
            while (framelen >= outputsize) {
                byte[] bb = cipher.process(data, consumePos, outputsize);
                framelen -= outputsize;
                consumePos += outputsize;
                System.arraycopy(bb, 0, idata, procPos, bb.length);
                procPos += bb.length;
            }

            if (framelen > 0) {
                byte[] bb = cipher.process(data, consumePos, framelen);
                System.arraycopy(bb, 0, idata, procPos, bb.length);
            }

            return idata;
        } else {
            return cipher.process(data, 0, data.length);
        }
    }

    public static byte[] decrypt(byte[] data, RsaPrivateKey privateKey,
        int keysize) throws Exception {
        if (privateKey == null) {
            throw new Exception("没有找到私钥，无法进行加密");
        }

        AsymmetricCipher cipher = new RsaEngine();
        cipher.init(false, privateKey);

        int outputsize = keysize / 8;

        if (data.length > outputsize) {
            int framelen = data.length;
            int consumePos = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while (framelen >= outputsize) {
                byte[] bb = cipher.process(data, consumePos, outputsize);
                framelen -= outputsize;
                consumePos += outputsize;
                baos.write(bb);
            }

            if (framelen > 0) {
                baos.write(cipher.process(data, consumePos, framelen));
            }

            byte[] idata = baos.toByteArray();
            baos.close();

            return idata;
        } else {
            return cipher.process(data, 0, data.length);
        }
    }

    public static synchronized RsaPrivateKey getPrivateKey() {
        return (RsaPrivateKey) getKeyPair().getRsaPrivateKey();
    }

    public static synchronized RsaPublicKey getPublicKey() {
        return (RsaPublicKey) getKeyPair().getRsaPublicKey();
    }

    public static synchronized void generateKeyPair() {
        try {
            SecureRandom rand = new SecureRandom();
            BigInteger e = new BigInteger("11111", 16);
            RsaKeyGenerationParameters op = new RsaKeyGenerationParameters(e,
                    rand, 128, 80);

            RsaKeyPairGenerator kpg = new RsaKeyPairGenerator();
            kpg.init(op);
            keyPair = kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
