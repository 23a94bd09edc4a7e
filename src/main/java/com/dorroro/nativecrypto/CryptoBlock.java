/*
 * Holds an IV, key bytes and key type together so that NativeCrypto's native a(CryptoBlock,
 * byte[]) can receive them.
 */
package com.dorroro.nativecrypto;

public class CryptoBlock {
	public byte[] iv;
	public byte[] key;
	public int keyType;
}
