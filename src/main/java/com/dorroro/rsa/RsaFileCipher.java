/*
 * Encrypts and decrypts text with the raw RSA engine and no padding scheme. Keys come either as
 * parameters or from classpath resources, stored as the same length-prefixed big integers as
 * RsaCrypto but read directly as bytes. On encryption the UTF-8 bytes are Base64-encoded, cut into
 * chunks of half a cipher block, encrypted, and the joined blocks are Base64-encoded again.
 * Decryption undoes these steps in reverse order. The static keySize drives the block arithmetic
 * for key generation and the resource methods and must equal the bit length of the keys loaded.
 */
package com.dorroro.rsa;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Base64;
import com.dorroro.template2.TemplateEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RsaFileCipher {
	/**
	 * Key size in bits for generateKeyPair and the resource methods; at 128 a cipher block is 16
	 * bytes and a plaintext chunk 8.
	 */
	public static int keySize = 128;
	private static Log log = LogFactory.getLog(RsaFileCipher.class);

	public static synchronized AsymmetricCipherKeyPair generateKeyPair() {
		try {
			SecureRandom random = new SecureRandom();
			// The public exponent comes from this hex literal and the size from the static
			// keySize, so changing that field changes every later pair; failures are logged and
			// end in a null return.
			RSAKeyGenerationParameters keyGenParams = new RSAKeyGenerationParameters(new BigInteger("11111", 16),
					random, keySize, 80);
			RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
			generator.init(keyGenParams);

			return generator.generateKeyPair();
		} catch (Exception e) {
			log.error("生成密钥对失败", e);
		}
		return null;
	}

	/**
	 * Field order must match writePrivateKey (n, d, e, p, q, dp, dq, qInv) and is rearranged here
	 * for the constructor.
	 */
	private static RSAPrivateCrtKeyParameters readPrivateKey(InputStream inputStream) throws Exception {
		DataInputStream ois = new DataInputStream(inputStream);
		BigInteger m = readBigInteger(ois);// n
		BigInteger privateExponent = readBigInteger(ois);// d
		BigInteger publicExponent = readBigInteger(ois);// e
		BigInteger p = readBigInteger(ois);// p
		BigInteger q = readBigInteger(ois);// q
		BigInteger pExponent = readBigInteger(ois);// dp
		BigInteger qExponent = readBigInteger(ois);// dq
		BigInteger coefficient = readBigInteger(ois);
		return new RSAPrivateCrtKeyParameters(m, publicExponent, privateExponent, p, q, pExponent, qExponent, coefficient);
	}

	public static String encryptWithPublicKeyResource(String plainText) throws Exception {
		return encryptWithPublicKeyResource(plainText, "public.bin");
	}

	public static String encryptWithPublicKey(String plainText, RSAKeyParameters publicKey, int keySize) throws Exception {
		byte[] encBytes = encryptWithPublicKey(plainText.getBytes("UTF-8"), publicKey, keySize);
		// The result is ASCII Base64 text of the concatenated cipher blocks.
		return new String(Base64.encode(encBytes),"UTF-8");
	}

	public static String decryptWithPrivateKey(String encryptedText, RSAPrivateCrtKeyParameters privateKey, int keySize)
			throws Exception {
		// Input must be the Base64 text made by encryptWithPublicKey; the recovered bytes are read
		// as UTF-8.
		byte[] decBytes = decryptWithPrivateKey(Base64.decode(encryptedText), privateKey, keySize);
		return new String(decBytes, "UTF-8");
	}

	public static String encryptWithPublicKeyResource(String plainText, String keyName) throws Exception {
		// A leading slash makes Class.getResourceAsStream resolve the name from the classpath root
		// instead of this class's package, e.g. public.bin becomes /public.bin.
		keyName = keyName.startsWith("/") ? keyName : "/" + keyName;
		InputStream resource = RsaFileCipher.class.getResourceAsStream(keyName);
		try {
			return encryptWithPublicKey(plainText, readPublicKey(resource), keySize);
		} finally {
			// The stream is closed whether or not reading or encryption throws.
			resource.close();
		}
	}

	/**
	 * Reads a four-byte length, then that many two's-complement bytes of one key field.
	 */
	private static BigInteger readBigInteger(DataInputStream in) throws Exception {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new BigInteger(bytes);
	}

	/**
	 * Writes the modulus then the exponent, the order readPublicKey expects, replacing any
	 * existing file.
	 */
	private static void writePublicKey(RSAKeyParameters publicKey, String file) throws Exception {
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
		writeBigInteger(dos, publicKey.getModulus());
		writeBigInteger(dos, publicKey.getExponent());
		dos.flush();
		dos.close();
	}

	private static void writePrivateKey(RSAPrivateCrtKeyParameters privateKey, String file) throws Exception {
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
		writeBigInteger(dos, privateKey.getModulus());// n
		writeBigInteger(dos, privateKey.getExponent());// d
		writeBigInteger(dos, privateKey.getPublicExponent());// e
		writeBigInteger(dos, privateKey.getP());// p
		writeBigInteger(dos, privateKey.getQ());// q
		writeBigInteger(dos, privateKey.getDP());// dp
		writeBigInteger(dos, privateKey.getDQ());// dq
		writeBigInteger(dos, privateKey.getQInv());
		dos.flush();
		dos.close();
	}

	private static void writeBigInteger(DataOutputStream dos, BigInteger bigInt) throws Exception {
		byte[] bytes = bigInt.toByteArray();
		dos.writeInt(bytes.length);
		dos.write(bytes);
	}

	// Round trip through the bundled key resources and the template functions
	public static void main(String[] args) throws Exception {
		String plainText = "112345中文abc";
		String resourceName = "public_rwcard_20131228.bin";
		String privateKeyResource = "private_rwcard_20131228.bin";
		// Encrypts with the public key resource and decrypts with the private one, so the two
		// resources must be halves of the same pair.
		String encryptedText = encryptWithPublicKeyResource(plainText, resourceName);
		String decryptedText = decryptWithPrivateKeyResource(encryptedText, privateKeyResource);
		PrintWriter out = new PrintWriter(System.out);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("enc", encryptedText);
		model.put("dec", plainText);
		System.out.println(plainText);
		System.out.println("加密后：" + encryptedText);
		System.out.println("解密后：" + decryptedText);
		// Repeats the round trip through template expressions, passing model values and the same
		// key resource names.
		TemplateEngine.processStringTo("加密后：${encrypt(dec,'RSA_PUB','public_rwcard_20131228.bin')}", model, out);
		TemplateEngine.processStringTo("解密后：${decrypt(enc,'RSA_PRI','private_rwcard_20131228.bin')}", model, out);
	}

	public static byte[] encryptWithPublicKey(byte[] plainTextBuf, RSAKeyParameters key, int keySize) throws Exception {
		if (null == key) {
			return plainTextBuf;
		}
		// The plaintext is Base64-encoded first; Base64 text has no zero bytes, so no leading
		// zeros of a chunk are lost when raw RSA later returns it as a number.
		byte[] enc = Base64.encode(plainTextBuf);
		AsymmetricBlockCipher cipher = null;
		cipher = new RSAEngine();
		cipher.init(true, key);
		byte[] data = null;
		int blockSize = keySize / 8;
		// A cipher block is keySize/8 bytes (16 at 128 bits) and a chunk half that (8), which
		// keeps every chunk numerically below the modulus.
		int encryptSize = blockSize / 2;
		// 如果加密字符串的bytes尺寸大于encryptSize，那么需要分组加密
		if (enc.length > encryptSize) {
			// The chunk count is the length divided by encryptSize, rounded up, e.g. 12 input
			// bytes give 16 Base64 bytes and two chunks, so data holds 32 bytes.
			int mod = enc.length % encryptSize;
			int groups = 0;
			if (mod == 0) {
				groups = enc.length / encryptSize;
			} else {
				groups = 1 + enc.length / encryptSize;
			}
			data = new byte[groups * blockSize];
			byte[] bytes = null;
			int workSize = enc.length;
			int dataOffset = 0;
			while (workSize >= encryptSize) {
				// The read offset is the length minus what remains, and each cipher block is
				// copied to the next slot in data.
				bytes = cipher.processBlock(enc, (enc.length - workSize), encryptSize);
				workSize -= encryptSize;
				System.arraycopy(bytes, 0, data, dataOffset, bytes.length);
				dataOffset += bytes.length;
			}
			if (workSize > 0) {
				// A short final chunk is encrypted the same way into the last slot.
				bytes = cipher.processBlock(enc, (enc.length - workSize), workSize);
				System.arraycopy(bytes, 0, data, dataOffset, bytes.length);
			}
		} else {
			// Input that fits in one chunk becomes a single cipher block.
			data = cipher.processBlock(enc, 0, enc.length);
		}
		return data;
	}

	public static byte[] decryptWithPrivateKey(byte[] encryptText, RSAPrivateCrtKeyParameters key, int keySize) throws Exception {
		if (null == key) {
			// Unlike the encrypting side, a missing key is an error here rather than a
			// pass-through.
			throw new Exception("没有找到私钥，无法进行加密");
		}
		AsymmetricBlockCipher cipher = null;
		cipher = new RSAEngine();
		cipher.init(false, key);
		byte[] enc = null;
		int blockSize = keySize / 8;
		// Ciphertext is cut at exactly blockSize, so it must consist of whole blocks made with the
		// same keySize; 32 bytes at 128 bits give two blocks.
		if (encryptText.length > blockSize) {
			int workSize = encryptText.length;
			byte[] bytes = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (workSize >= blockSize) {
				bytes = cipher.processBlock(encryptText, (encryptText.length - workSize), blockSize);
				workSize -= blockSize;
				// Each decrypted block is one Base64 piece, 8 bytes in the example, and the pieces
				// are joined in order.
				baos.write(bytes);
			}
			if (workSize > 0) {
				bytes = cipher.processBlock(encryptText, (encryptText.length - workSize), workSize);
				baos.write(bytes);
			}
			enc = baos.toByteArray();
			baos.close();
		} else {
			enc = cipher.processBlock(encryptText, 0, encryptText.length);
		}

		// The joined pieces are the Base64 text made on encryption; decoding it restores the
		// original bytes, 16 characters back to 12 bytes in the example.
		byte[] resultBytes = Base64.decode(new String(enc));

		return resultBytes;
	}

	private static RSAKeyParameters readPublicKey(InputStream inputStream) throws Exception {
		DataInputStream ois = new DataInputStream(inputStream);
		BigInteger modulus = readBigInteger(ois);
		BigInteger exponent = readBigInteger(ois);
		return new RSAKeyParameters(false, modulus, exponent);
	}

	public static String decryptWithPrivateKeyResource(String cipherText) throws Exception {
		// Falls back to the resource named private.bin.
		return decryptWithPrivateKeyResource(cipherText,"private.bin");
	}

	public static String decryptWithPrivateKeyResource(String cipherText,String keyName) throws Exception {
		// Same leading-slash rule as encryptWithPublicKeyResource, so the name resolves from the
		// classpath root.
		keyName = keyName.startsWith("/") ? keyName : "/" + keyName;
		InputStream resource = RsaFileCipher.class.getResourceAsStream(keyName);
		try {
			return decryptWithPrivateKey(cipherText, readPrivateKey(resource), keySize);
		} finally {
			resource.close();
		}
	}
}
