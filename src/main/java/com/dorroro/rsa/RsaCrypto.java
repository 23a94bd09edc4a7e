/*
 * Generates RSA key pairs, converts keys to and from text, and encrypts or decrypts byte arrays of
 * any length with PKCS#1 v1.5 padding by cutting them into blocks. A key is serialized as a run of
 * length-prefixed big integers, two for a public key and eight for a private one, and then passed
 * through TextCodec, so the read and write methods must keep the same field order. Encryption cuts
 * input into plainBlockSize chunks and joins the cipher blocks. Decryption cuts the joined data
 * back at the full cipher block size. The static keySize fills in for overloads without a size and
 * must equal the bit length of the keys in use.
 */
package com.dorroro.rsa;

import com.dorroro.logging2.Logger2;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.dorroro.util5.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaCrypto {
	/**
	 * Default size in bits for overloads without a size argument, and the fallback in
	 * generateKeyPair for sizes below 128; block sizes are computed from this number, not from the
	 * key.
	 */
	public static int keySize = 2048;

	public static synchronized AsymmetricCipherKeyPair generateKeyPair() {
		return generateKeyPair(keySize);
	}

	public static synchronized AsymmetricCipherKeyPair generateKeyPair(int keySize) {
		try {
			// Sizes below 128 fall back to the class default, e.g. generateKeyPair(64) builds a
			// 2048-bit pair while the static field stays unchanged.
			keySize = keySize < 128 ? RsaCrypto.keySize : keySize;

			SecureRandom random = new SecureRandom();
			// The public exponent is fixed by this hex literal and the prime certainty is 80; a
			// fresh SecureRandom supplies the randomness.
			RSAKeyGenerationParameters keyGenParams = new RSAKeyGenerationParameters(new BigInteger("F1F1F1123", 16),
					random, keySize, 80);
			RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
			generator.init(keyGenParams);

			return generator.generateKeyPair();
		} catch (Exception e) {
			Logger2.error("生成密钥对失败", e);
		}
		// Any failure is only logged, so callers receive null and must check for it.
		return null;
	}

	/**
	 * Reads the eight fields in the order writePrivateKey emits them (n, d, e, p, q, dp, dq, qInv)
	 * and reorders them for the constructor, which takes the public exponent before the private
	 * one.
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

	public static RSAPrivateCrtKeyParameters readPrivateKey(String privateKey) throws Exception {
		// TextCodec turns the text back into bytes, undoing the encoding done by encodeKey.
		return readPrivateKey(new ByteArrayInputStream(TextCodec.decode(privateKey)));
	}

	public static String encodeKey(AsymmetricKeyParameter key)throws Exception {
		// The private CRT type is tested first because it is a subclass of RSAKeyParameters; in
		// the other order private keys would take the public branch and only the modulus and
		// private exponent would be written.
		if(key instanceof RSAPrivateCrtKeyParameters){
			return encodePrivateKey((RSAPrivateCrtKeyParameters) key);
		}else if(key instanceof RSAKeyParameters){
			return encodePublicKey((RSAKeyParameters)key);
		}else{
			throw new Exception("暂时不支持的密钥转换");
		}
	}

	private static String encodePublicKey(RSAKeyParameters publicKey) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		writePublicKey(publicKey, baos);
		return TextCodec.encode(baos.toByteArray());
	}

	private static  String encodePrivateKey(RSAPrivateCrtKeyParameters privateKey) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		writePrivateKey(privateKey, baos);
		return TextCodec.encode(baos.toByteArray());
	}

	/**
	 * Reads one field as a four-byte big-endian length followed by that many two's-complement
	 * bytes; a truncated stream ends in an EOFException from readFully.
	 */
	private static BigInteger readBigInteger(DataInputStream in) throws Exception {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new BigInteger(bytes);
	}

	private static void writePublicKey(RSAKeyParameters publicKey, OutputStream outputStream) throws Exception {
		DataOutputStream dos = new DataOutputStream(outputStream);
		writeBigInteger(dos, publicKey.getModulus());
		writeBigInteger(dos, publicKey.getExponent());
		dos.flush();
	}

	private static void writePrivateKey(RSAPrivateCrtKeyParameters privateKey, OutputStream outputStream) throws Exception {
		DataOutputStream dos = new DataOutputStream(outputStream);
		writeBigInteger(dos, privateKey.getModulus());// n
		writeBigInteger(dos, privateKey.getExponent());// d
		writeBigInteger(dos, privateKey.getPublicExponent());// e
		writeBigInteger(dos, privateKey.getP());// p
		writeBigInteger(dos, privateKey.getQ());// q
		writeBigInteger(dos, privateKey.getDP());// dp
		writeBigInteger(dos, privateKey.getDQ());// dq
		writeBigInteger(dos, privateKey.getQInv());
		outputStream.flush();
	}

	/**
	 * Left-pads a decrypted block with zero bytes up to blockSize, e.g. a 243-byte block with
	 * blockSize 245 gets two leading zeros; a blockSize of 0, or one not above the block length,
	 * writes the block unchanged.
	 */
	private static void writePlainBlock(ByteArrayOutputStream baos, byte[] block, int blockSize) throws Exception {
		for(int i=block.length;i<blockSize;i++){
			baos.write(0);
		}
		baos.write(block);
	}

	private static void writeBigInteger(DataOutputStream dos, BigInteger bigInt) throws Exception {
		// toByteArray may add a sign byte, so 65537 becomes 01 00 01 and is written as 00 00 00 03
		// 01 00 01, which readBigInteger reverses exactly.
		byte[] bytes = bigInt.toByteArray();
		dos.writeInt(bytes.length);
		dos.write(bytes);
	}

	public static byte[] decryptWithPublicKey(byte[] encryptData, RSAKeyParameters publicKey,int keySize) throws Exception {
		// A null key means no decryption: the input array itself is returned.
		if(publicKey==null){
			return encryptData;
		}
		AsymmetricBlockCipher asymmetricCipher = new PKCS1Encoding(new RSAEngine());
		asymmetricCipher.init(false, publicKey);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Ciphertext is cut at the full cipher block size, e.g. 768 bytes with keySize 2048 gives
		// three 256-byte blocks, each decrypted on its own.
		byte[][] groups = splitPlainBlocks(encryptData,keySize);
		for(int i=0;i<groups.length;i++){
			byte[] block = asymmetricCipher.processBlock(groups[i], 0, groups[i].length);
			// Every block but the last is brought to plainBlockSize so the chunk boundaries used
			// on encryption are restored; the last chunk may be shorter and is written as is.
			writePlainBlock(baos, block, i<groups.length-1 ? plainBlockSize(keySize) : 0);
		}
		return baos.toByteArray();
	}

	public static byte[] encryptWithPrivateKey(byte[] plainData, RSAPrivateCrtKeyParameters privateKey,int keySize) throws Exception {
		if(privateKey==null){
			return plainData;
		}
		AsymmetricBlockCipher asymmetricCipher = new PKCS1Encoding(new RSAEngine());
		// Encrypting with the private key means the result is recovered through
		// decryptWithPublicKey and the matching public key.
		asymmetricCipher.init(true, privateKey);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Plaintext is cut into chunks that fit one padded block, e.g. 600 bytes at keySize 2048
		// become 245, 245 and 110, giving three 256-byte cipher blocks or 768 bytes; empty input
		// yields no chunks and an empty result.
		byte[][] groups = splitCipherBlocks(plainData,keySize);
		for(byte[] group : groups){
			byte[] block = asymmetricCipher.processBlock(group, 0, group.length);
			baos.write(block);
		}
		return baos.toByteArray();
	}

	public static byte[] encryptWithPublicKey(byte[] plainData, String publicKey) throws Exception {
		return encryptWithPublicKey(plainData,publicKey,keySize);
	}

	public static byte[] encryptWithPublicKey(byte[] plainData,String publicKey,int keySize) throws Exception{
		return encryptWithPublicKey(plainData,readPublicKey(publicKey),keySize);
	}

	private static byte[][] splitPlainBlocks(byte[] plainData,int keySize) {
		// Cuts data at keySize/8 rounded up, the size of one cipher block: 2048 gives 256 and 1030
		// gives 129; a remainder becomes a shorter last piece, e.g. 600 bytes at 256 split into
		// 256, 256 and 88.
		int bitsFragment = keySize%8;
		int blockSize = keySize/8+(bitsFragment==0?0:1);//如果余数为0
		int blocks = plainData.length/blockSize;
		int leftLen = plainData.length-(plainData.length/blockSize)*blockSize;
		byte[][] splitResult = new byte[blocks+(leftLen==0?0:1)][];
		for(int i=0;i<splitResult.length;i++){
			splitResult[i] = i==splitResult.length-1&&leftLen!=0 ? new byte[leftLen] : new byte[blockSize];
			System.arraycopy(plainData, i*blockSize, splitResult[i], 0, splitResult[i].length);
		}
		return splitResult;
	}

	private static RSAKeyParameters readPublicKey(InputStream inputStream) throws Exception {
		DataInputStream ois = new DataInputStream(inputStream);
		BigInteger modulus = readBigInteger(ois);
		BigInteger exponent = readBigInteger(ois);
		// The false flag marks these parameters as a public key.
		return new RSAKeyParameters(false,modulus,exponent);
	}

	public static RSAKeyParameters readPublicKey(String publicKey) throws Exception{
		return readPublicKey(new ByteArrayInputStream(TextCodec.decode(publicKey)));
	}

	private static byte[] encryptWithPublicKey(byte[] plainData,RSAKeyParameters publicKey,int keySize) throws Exception {
		if(publicKey==null){
			return plainData;
		}
		// Same chunking as encryptWithPrivateKey but with the public key, so the output is undone
		// by decryptWithPrivateKey.
		AsymmetricBlockCipher asymmetricCipher = new PKCS1Encoding(new RSAEngine());
		asymmetricCipher.init(true, publicKey);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[][] groups = splitCipherBlocks(plainData,keySize);
		for(byte[] group : groups){
			byte[] block = asymmetricCipher.processBlock(group, 0, group.length);
			baos.write(block);
		}
		return baos.toByteArray();
	}

	private static byte[] decryptWithPrivateKey(byte[] privateKeyData,RSAPrivateCrtKeyParameters privateKey,int keySize) throws Exception {
		if(privateKey==null){
			return privateKeyData;
		}
		AsymmetricBlockCipher asymmetricCipher = new PKCS1Encoding(new RSAEngine());
		// Mirror of decryptWithPublicKey using the private key, undoing encryptWithPublicKey block
		// by block.
		asymmetricCipher.init(false, privateKey);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[][] groups = splitPlainBlocks(privateKeyData,keySize);
		for(int i=0;i<groups.length;i++){
			byte[] block = asymmetricCipher.processBlock(groups[i], 0, groups[i].length);
			writePlainBlock(baos, block, i<groups.length-1 ? plainBlockSize(keySize) : 0);
		}
		return baos.toByteArray();
	}

	public static byte[] encryptWithPrivateKey(byte[] plainData, String privateKey) throws Exception {
		return encryptWithPrivateKey(plainData,privateKey,keySize);
	}

	public static byte[] encryptWithPrivateKey(byte[] plainData,String privateKey,int keySize) throws Exception{
		return encryptWithPrivateKey(plainData,readPrivateKey(privateKey),keySize);
	}

	private static int plainBlockSize(int keySize) {
		int bitsFragment = keySize%8;
		// Subtracts the 11 bytes of PKCS#1 v1.5 overhead from the cipher block size: 2048 gives
		// 256 - 11 = 245; a size not divisible by 8 has a block one byte larger, so 1030 gives 128
		// - 10 = 118, the same as 129 - 11.
		return keySize/8-(bitsFragment==0?11:10);//如果余数为0
	}

	private static byte[][] splitCipherBlocks(byte[] plainData,int keySize) {
		// Same splitting as splitPlainBlocks but at plainBlockSize, so every chunk fits one padded
		// RSA block.
		int blockSize = plainBlockSize(keySize);
		int blocks = plainData.length/blockSize;
		int leftLen = plainData.length-(plainData.length/blockSize)*blockSize;
		byte[][] splitResult = new byte[blocks+(leftLen==0?0:1)][];
		for(int i=0;i<splitResult.length;i++){
			splitResult[i] = i==splitResult.length-1&&leftLen!=0 ? new byte[leftLen] : new byte[blockSize];
			System.arraycopy(plainData, i*blockSize, splitResult[i], 0, splitResult[i].length);
		}
		return splitResult;
	}

	public static byte[] decryptWithPrivateKey(byte[] privateKeyData, String privateKey) throws Exception {
		return decryptWithPrivateKey(privateKeyData, privateKey,keySize);
	}

	public static byte[] decryptWithPrivateKey(byte[] privateKeyData,String privateKey, int keySize) throws Exception{
		return decryptWithPrivateKey(privateKeyData,readPrivateKey(privateKey),keySize);
	}

	public static byte[] decryptWithPublicKey(byte[] encryptData, String publicKey) throws Exception {
		return decryptWithPublicKey(encryptData,publicKey,keySize);
	}

	public static byte[] decryptWithPublicKey(byte[] encryptData,String publicKey,int keySize) throws Exception{
		return decryptWithPublicKey(encryptData,readPublicKey(publicKey),keySize);
	}
}
