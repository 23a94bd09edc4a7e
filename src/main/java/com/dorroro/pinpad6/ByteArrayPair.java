/*
 * Read-only holder of two byte-array references; the arrays are stored and returned as given, not
 * copied.
 */
package com.dorroro.pinpad6;

public class ByteArrayPair {
	private byte[] first;
	private byte[] second;
	
	public ByteArrayPair(byte[] a, byte[] b) {
		this.first = a;
		this.second = b;
	}
	
	public byte[] getFirst() {
        return this.first;
    }

    public byte[] getSecond() {
        return this.second;
    }
}
