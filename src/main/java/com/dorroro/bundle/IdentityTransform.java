/*
 * Returns each byte and int value unchanged.
 */
package com.dorroro.bundle;

public class IdentityTransform implements ByteTransform {
	@Override
	public byte apply(byte b) {
		return b;
	}

	@Override
	public int apply(int b) {
		return b;
	}
}
