/*
 * Per-connection body cipher: decrypt runs on each body read and encrypt on each body written.
 */
package com.dorroro.net;

public interface SecureChannel {
	void initialize(Connection2 connection);
	byte[] encrypt(byte... value);
	byte[] decrypt(byte... value);
}
