/*
 * Twelve operations: encrypt or decrypt, CBC or ECB, each plain, dispersed or double dispersed;
 * fromName looks up by exact name and allValues returns a copy.
 */
package com.dorroro.pinpad6;

public enum CryptoOperation {
	ENCRYPT_CBC,
	ENCRYPT_ECB,
	DECRYPT_CBC,
	DECRYPT_ECB,
	ENCRYPT_DISPERSE_CBC,
	ENCRYPT_DISPERSE_ECB,
	DECRYPT_DISPERSE_CBC,
	DECRYPT_DISPERSE_ECB,
	ENCRYPT_DISPERSE_DOUBLE_CBC,
	ENCRYPT_DISPERSE_DOUBLE_ECB,
	DECRYPT_DISPERSE_DOUBLE_CBC,
	DECRYPT_DISPERSE_DOUBLE_ECB;
	public static CryptoOperation fromName(final String name) {
		return java.lang.Enum.valueOf(CryptoOperation.class, name);
	}
	public static CryptoOperation[] allValues() {
		return CryptoOperation.values().clone();
	}
}
