/*
 * Declares only static native entry points, so their behaviour lives entirely in native code.
 * Three overloads take an int mode and two byte arrays, one takes a CryptoBlock plus data, one an
 * int key type, and three a single byte array.
 */
package com.dorroro.nativecrypto;

public class NativeCrypto {
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;

	public static final int FLAG_NONE = 0;
	public static final int BLOCK_SIZE = 256;

	public static native byte[] a(int mode, byte[] token, byte[] certs);

	public static native byte[] b(int mode, byte[] token, byte[] certs);

	public static native byte[] c(int mode, byte[] token, byte[] certs);

	public static native byte[] a(CryptoBlock block, byte[] data);

	public static native byte[] a(int keyType);

	public static native byte[] a(byte[] data);

	public static native byte[] b(byte[] data);

	public static native byte[] c(byte[] data);
}
