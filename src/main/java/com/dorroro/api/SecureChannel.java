/*
 * Declares a keyed crypto channel. Callers start and stop it, and select, load, store, reset,
 * rotate and check keys by index or hint. It can encrypt, decrypt, sign, hash, MAC, pad and wrap
 * data through calls that take a key index byte plus mode, algorithm and option bytes. Sessions
 * are set up, updated and closed through deriveSession, updateSession, updateSessionFull and
 * closeSession. Getters expose the session key, public and private keys, random bytes, an
 * identifier and a CryptoContext. Every method declares Exception.
 */
package com.dorroro.api;

import com.dorroro.printer2.CryptoContext;

public interface SecureChannel {
	void start() throws Exception;
	void setKeySlot(byte slot) throws Exception;
	void setKeyPair(byte hint, byte mode) throws Exception;
	/**
	 * This is the widest encrypt form, with eight option bytes before the input. encryptShort
	 * keeps the first four of those bytes, and encryptPair keeps the first three and takes two
	 * inputs.
	 */
	byte[] encryptSession(byte keyIndex, byte mode, byte algorithm, byte padding, byte format, byte flag, byte option, byte extra, byte[] input) throws Exception;
	byte[] encryptShort(byte keyIndex, byte mode, byte algorithm, byte padding, byte[] input) throws Exception;
	byte[] encryptPair(byte keyIndex, byte mode, byte algorithm, byte[] in0, byte[] in1) throws Exception;
	void deriveSession(byte keyIndex, byte mode, byte algorithm, byte[] first, byte[] second, byte[] third) throws Exception;
	void loadKey(byte hint, byte mode, byte[] seed) throws Exception;
	void loadKeyPair(byte hint, byte[] a, byte[] b) throws Exception;
	void selectKey(int index) throws Exception;
	void storeKey(int index, byte[] key, byte flags) throws Exception;
	boolean verifyMac(byte keyIndex, byte[] chain) throws Exception;
	byte[] signFlagged(byte keyIndex, byte[] input, byte mode, byte flag, byte[] signature, boolean option) throws Exception;
	byte[] signPair(byte keyIndex, byte mode, byte[] input, byte[] signature) throws Exception;
	/**
	 * Takes eleven arguments that mix bytes and byte arrays. Several byte[] arguments sit next to
	 * each other (for example signature and chain, then secondKey, salt and extra), so swapping
	 * them still compiles.
	 */
	byte[] signChain(byte keyIndex, byte mode, byte[] signature, byte[] chain, byte firstKeyMode, byte[] firstKey, byte[] data, byte padding, byte[] secondKey, byte[] salt, byte[] extra) throws Exception;
	byte[] signTriple(byte keyIndex, byte mode, byte[] chain, byte[] signature, byte[] input) throws Exception;
	/**
	 * Has the same parameter list as decryptOffset: key index, offset, count, input, signature and
	 * length.
	 */
	byte[] signIndexed(byte keyIndex, int offset, int count, byte[] input, byte[] signature, int length) throws Exception;
	/**
	 * encryptTriple and decryptTriple share one parameter list, as do encryptIndexed and
	 * decryptIndexed.
	 */
	byte[] encryptTriple(byte keyIndex, byte mode, int offset, int count, byte[] input, byte[] signature, byte[] salt) throws Exception;
	byte[] encryptTripleIndexed(byte keyIndex, byte mode, int offset, int count, byte[] input, byte[] signature, byte[] salt, int length) throws Exception;
	byte[] encryptIndexed(byte keyIndex, byte mode, int offset, int count, byte[] input, int length, byte[] signature, byte[] extra, int extraLength) throws Exception;
	void encryptBlock(byte[] input) throws Exception;
	byte[] wrapKey(byte[] key, byte[] iv) throws Exception;
	void macBlock(byte[] block, byte[] key, byte algo) throws Exception;
	byte[] unwrapKey(byte[] chain, byte key, byte keyDescriptor, byte[] firstContext, byte[] secondContext) throws Exception;
	void stop() throws Exception;
	byte[] getKeyLength(byte hint) throws Exception;
	void setCounter(byte counter, byte idx) throws Exception;
	void updateSession(byte keyIndex, byte mode, byte algorithm, byte[] context, byte[] salt) throws Exception;
	void updateSessionFull(byte keyIndex, byte mode, byte algorithm, byte[] first, byte[] second, byte[] third) throws Exception;
	void updateKey(byte keyIndex, byte mode, byte[] seed) throws Exception;
	void setIv(byte[] iv) throws Exception;
	/**
	 * checkKey, isKeyValid and isKeyExpired each test a seed. Two of them take a hint byte and
	 * isKeyValid takes a key index.
	 */
	boolean checkKey(byte hint, byte[] seed) throws Exception;
	byte[] decryptIndexed(byte keyIndex, byte mode, int offset, int count, byte[] input, int length, byte[] signature, byte[] extra, int extraLength) throws Exception;
	byte[] decryptTriple(byte keyIndex, byte mode, int offset, int count, byte[] input, byte[] signature, byte[] salt) throws Exception;
	/**
	 * Unlike encryptTripleIndexed, signature comes before input here and the seventh argument is a
	 * chain, not a salt, so arguments cannot be passed over in the same order.
	 */
	byte[] decryptTripleIndexed(byte keyIndex, byte mode, int offset, int count, byte[] signature, byte[] input, byte[] chain, int length) throws Exception;
	byte[] decryptPair(byte keyIndex, byte mode, byte[] input, byte[] signature) throws Exception;
	byte[] decryptOffset(byte keyIndex, int offset, int count, byte[] input, byte[] signature, int length) throws Exception;
	byte[] decryptWithIv(byte keyIndex, byte[] salt, byte[] input) throws Exception;
	void clear() throws Exception;
	void closeSession(byte keyIndex, byte mode, byte algorithm, byte[] first, byte[] second) throws Exception;
	boolean isKeyValid(byte keyIndex, byte[] seed) throws Exception;
	byte[] hashPair(byte keyIndex, byte mode, byte[] input) throws Exception;
	byte[] hashQuad(byte keyIndex, byte mode, byte[] first, byte[] second) throws Exception;
	byte[] hashWithSalt(byte keyIndex, byte[] input, byte[] salt) throws Exception;
	/**
	 * padBlock and unpadBlock form a pair, both mapping one block array to another.
	 */
	byte[] padBlock(byte[] block) throws Exception;
	boolean isKeyExpired(byte hint, byte[] seed) throws Exception;
	byte[] getSessionKey() throws Exception;
	byte[] deriveChild(byte keyIndex, byte mode, byte[] seed) throws Exception;
	byte[] unpadBlock(byte[] block) throws Exception;
	CryptoContext getCertificate() throws Exception;
	void resetKey(byte keyIndex, byte mode, byte[] seed) throws Exception;
	void lock() throws Exception;
	boolean isSessionOpen(byte keyIndex, byte mode, byte[] data) throws Exception;
	byte[] getPublicKey() throws Exception;
	byte[] getPrivateKey() throws Exception;
	void rotateKeys() throws Exception;
	byte getKeyType() throws Exception;
	byte[] getRandom() throws Exception;
	boolean isReady() throws Exception;
	byte[] getIdentifier() throws Exception;
}
