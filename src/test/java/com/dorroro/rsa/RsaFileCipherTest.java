package com.dorroro.rsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.dorroro.net.Connection2;
import com.dorroro.net.RsaSecureChannel;
import com.dorroro.template2.TemplateEngine;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * RSA with the key files shipped on the class path, in code and through the template functions.
 */
public class RsaFileCipherTest {
	@Test
	public void encryptsWithTheShippedKeys() throws Exception {
		String plain = "112345中文abc, longer than one block";
		String enc = RsaFileCipher.encryptWithPublicKeyResource(plain);
		assertNotEquals(plain, enc);
		assertEquals(plain, RsaFileCipher.decryptWithPrivateKeyResource(enc));

		Map model = new HashMap();
		model.put("dec", plain);
		model.put("enc", RsaFileCipher.encryptWithPublicKeyResource(plain, "public_rwcard_20131228.bin"));
		assertEquals(plain, TemplateEngine.processString(
				"${decrypt(enc,'RSA_PRI','private_rwcard_20131228.bin')}", model));
		model.put("enc", TemplateEngine.processString("${encrypt(dec,'RSA_PUB')}", model));
		assertEquals(plain, TemplateEngine.processString("${decrypt(enc)}", model));
	}

	@Test
	public void cryptoKeysRoundTripAsText() throws Exception {
		AsymmetricCipherKeyPair pair = RsaCrypto.generateKeyPair(256);
		RSAKeyParameters pub = RsaCrypto.readPublicKey(RsaCrypto.encodeKey((RSAKeyParameters) pair.getPublic()));
		RSAPrivateCrtKeyParameters pri = RsaCrypto.readPrivateKey(RsaCrypto.encodeKey((RSAPrivateCrtKeyParameters) pair.getPrivate()));
		byte[] data = "signed by the private key".getBytes("UTF-8");
		byte[] enc = RsaCrypto.encryptWithPrivateKey(data, pri, 256);
		assertArrayEquals(data, RsaCrypto.decryptWithPublicKey(enc, pub, 256));

		// 21 bytes a block at 256 bits: the first block starts with a zero byte
		byte[] bin = new byte[30];
		bin[1] = 7;
		bin[21] = 9;
		assertArrayEquals(bin, RsaCrypto.decryptWithPrivateKey(RsaCrypto.encryptWithPublicKey(bin,
				RsaCrypto.encodeKey(pub), 256), RsaCrypto.encodeKey(pri), 256));
	}

	@Test
	public void cryptoPadsEachBlock() throws Exception {
		AsymmetricCipherKeyPair pair = RsaCrypto.generateKeyPair(256);
		String pub = RsaCrypto.encodeKey((RSAKeyParameters) pair.getPublic());
		byte[] data = {0, 0, 5};
		byte[] enc = RsaCrypto.encryptWithPublicKey(data, pub, 256);
		assertFalse(Arrays.equals(enc, RsaCrypto.encryptWithPublicKey(data, pub, 256)));
		assertArrayEquals(data, RsaCrypto.decryptWithPrivateKey(enc, RsaCrypto.encodeKey(pair.getPrivate()), 256));
	}

	@Test
	public void cryptoDefaultKeyIsFullSize() throws Exception {
		AsymmetricCipherKeyPair pair = RsaCrypto.generateKeyPair();
		assertTrue(((RSAKeyParameters) pair.getPublic()).getModulus().bitLength() >= 2048);
		byte[] data = "with the default size".getBytes("UTF-8");
		assertArrayEquals(data, RsaCrypto.decryptWithPrivateKey(RsaCrypto.encryptWithPublicKey(data,
				RsaCrypto.encodeKey((RSAKeyParameters) pair.getPublic())), RsaCrypto.encodeKey(pair.getPrivate())));
	}

	@Test
	public void secureChannelSendsNoDataInPlainWithoutAHandshake() throws Exception {
		ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket = new Socket(peer.getInetAddress(), peer.getLocalPort());
		peer.accept().close();
		peer.close();
		RsaSecureChannel channel = new RsaSecureChannel();
		Connection2.create(socket, channel, null).close(true);
		try {
			channel.encrypt("6222".getBytes("UTF-8"));
			fail("sent in plain");
		} catch (IllegalStateException expected) {
		}
	}
}
