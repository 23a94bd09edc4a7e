package com.dorroro.rsa;

import com.dorroro.logging2.Logger2;
import com.dorroro.crypto.AsymmetricCipher;
import com.dorroro.crypto.AsymmetricKey;
import com.dorroro.crypto.AsymmetricKeyPair;
import com.dorroro.engines.RsaEngine;
import com.dorroro.generators.RsaKeyPairGenerator;
import com.dorroro.params.RsaKeyGenerationParameters;
import com.dorroro.params.RsaPrivateKey;
import com.dorroro.params.RsaPublicKey;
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
	public static int keySize = 128;

	public static synchronized AsymmetricKeyPair generateKeyPair() {
		return generateKeyPair(keySize);
	}

	public static synchronized AsymmetricKeyPair generateKeyPair(int keySize) {
		try {
			keySize = keySize < 128 ? RsaCrypto.keySize : keySize;

			SecureRandom random = new SecureRandom();
			RsaKeyGenerationParameters keyGenParams = new RsaKeyGenerationParameters(new BigInteger("F1F1F1123", 16),
					random, keySize, 80);
			RsaKeyPairGenerator generator = new RsaKeyPairGenerator();
			generator.init(keyGenParams);

			return generator.generateKeyPair();
		} catch (Exception e) {
			Logger2.error("生成密钥对失败", e);
		}
		return null;
	}

	private static RsaPrivateKey readPrivateKey(InputStream inputStream) throws Exception {
		DataInputStream ois = new DataInputStream(inputStream);
		BigInteger m = readBigInteger(ois);// n
		BigInteger privateExponent = readBigInteger(ois);// d
		BigInteger publicExponent = readBigInteger(ois);// e
		BigInteger p = readBigInteger(ois);// p
		BigInteger q = readBigInteger(ois);// q
		BigInteger pExponent = readBigInteger(ois);// dp
		BigInteger qExponent = readBigInteger(ois);// dq
		BigInteger coefficient = readBigInteger(ois);
		return new RsaPrivateKey(m, publicExponent, privateExponent, p, q, pExponent, qExponent, coefficient);
	}

	public static RsaPrivateKey readPrivateKey(String privateKey) throws Exception {
		return readPrivateKey(new ByteArrayInputStream(TextCodec.decode(privateKey)));
	}

	public static String encodeKey(AsymmetricKey key)throws Exception {
		if(key instanceof RsaPrivateKey){
			return encodePrivateKey((RsaPrivateKey) key);
		}else if(key instanceof RsaPublicKey){
			return encodePublicKey((RsaPublicKey)key);
		}else{
			throw new Exception("暂时不支持的密钥转换");
		}
	}

	private static String encodePublicKey(RsaPublicKey publicKey) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		writePublicKey(publicKey, baos);
		return TextCodec.encode(baos.toByteArray());
	}

	private static  String encodePrivateKey(RsaPrivateKey privateKey) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		writePrivateKey(privateKey, baos);
		return TextCodec.encode(baos.toByteArray());
	}

	private static BigInteger readBigInteger(DataInputStream in) throws Exception {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new BigInteger(bytes);
	}

	private static void writePublicKey(RsaPublicKey publicKey, OutputStream outputStream) throws Exception {
		DataOutputStream dos = new DataOutputStream(outputStream);
		writeBigInteger(dos, publicKey.getModulus());
		writeBigInteger(dos, publicKey.getExponent());
		dos.flush();
	}

	private static void writePrivateKey(RsaPrivateKey privateKey, OutputStream outputStream) throws Exception {
		DataOutputStream dos = new DataOutputStream(outputStream);
		writeBigInteger(dos, privateKey.getModulus());// n
		writeBigInteger(dos, privateKey.getPrivateExponent());// d
		writeBigInteger(dos, privateKey.getPublicExponent());// e
		writeBigInteger(dos, privateKey.getPrime1());// p
		writeBigInteger(dos, privateKey.getPrime2());// q
		writeBigInteger(dos, privateKey.getExponent1());// dp
		writeBigInteger(dos, privateKey.getExponent2());// dq
		writeBigInteger(dos, privateKey.getCoefficient());
		outputStream.flush();
	}

	private static void writePlainBlock(ByteArrayOutputStream baos, byte[] block, int blockSize) throws Exception {
		for(int i=block.length;i<blockSize;i++){
			baos.write(0);
		}
		baos.write(block);
	}

	private static void writeBigInteger(DataOutputStream dos, BigInteger bigInt) throws Exception {
		byte[] bytes = bigInt.toByteArray();
		dos.writeInt(bytes.length);
		dos.write(bytes);
	}

	public static byte[] decryptWithPublicKey(byte[] encryptData, RsaPublicKey publicKey,int keySize) throws Exception {
		if(publicKey==null){
			return encryptData;
		}
		AsymmetricCipher asymmetricCipher = new RsaEngine();
		asymmetricCipher.init(false, publicKey);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[][] groups = splitPlainBlocks(encryptData,keySize);
		for(int i=0;i<groups.length;i++){
			byte[] block = asymmetricCipher.processBlock(groups[i], 0, groups[i].length);
			writePlainBlock(baos, block, i<groups.length-1 ? plainBlockSize(keySize) : 0);
		}
		return baos.toByteArray();
	}

	public static byte[] encryptWithPrivateKey(byte[] plainData, RsaPrivateKey privateKey,int keySize) throws Exception {
		if(privateKey==null){
			return plainData;
		}
		AsymmetricCipher asymmetricCipher = new RsaEngine();
		asymmetricCipher.init(true, privateKey);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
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

	private static RsaPublicKey readPublicKey(InputStream inputStream) throws Exception {
		DataInputStream ois = new DataInputStream(inputStream);
		BigInteger modulus = readBigInteger(ois);
		BigInteger exponent = readBigInteger(ois);
		return new RsaPublicKey(false,modulus,exponent);
	}

	public static RsaPublicKey readPublicKey(String publicKey) throws Exception{
		return readPublicKey(new ByteArrayInputStream(TextCodec.decode(publicKey)));
	}

	private static byte[] encryptWithPublicKey(byte[] plainData,RsaPublicKey publicKey,int keySize) throws Exception {
		if(publicKey==null){
			return plainData;
		}
		AsymmetricCipher asymmetricCipher = new RsaEngine();
		asymmetricCipher.init(true, publicKey);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[][] groups = splitCipherBlocks(plainData,keySize);
		for(byte[] group : groups){
			byte[] block = asymmetricCipher.processBlock(group, 0, group.length);
			baos.write(block);
		}
		return baos.toByteArray();
	}

	private static byte[] decryptWithPrivateKey(byte[] privateKeyData,RsaPrivateKey privateKey,int keySize) throws Exception {
		if(privateKey==null){
			return privateKeyData;
		}
		AsymmetricCipher asymmetricCipher = new RsaEngine();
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
		return keySize/8-(bitsFragment==0?11:10);//如果余数为0
	}

	private static byte[][] splitCipherBlocks(byte[] plainData,int keySize) {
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
