/*
 * SecureChannel whose initialize does nothing and needs no key exchange.
 */
package com.dorroro.net;

public class PlainChannel implements SecureChannel {

	@Override
	public void initialize(Connection2 connection) {		
	}

	@Override
	public byte[] encrypt(byte... value) {
		return new byte[0];
	}

	@Override
	public byte[] decrypt(byte... value) {
		return new byte[0];
	}

}
