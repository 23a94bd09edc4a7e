/*
 * Key bytes tagged by form: raw alone, with text, or with an extra byte array; getType returns the
 * tag and extra stays null for the raw form.
 */
package com.dorroro.pinpad6;

public class KeyData {
	private static final byte TYPE_RAW = 0;
	private static final byte TYPE_TEXT = 1;
	private static final byte TYPE_PAIR = 2;
	
	private byte[] bytes;
	private byte type;
	private byte[] extra;
	
	public KeyData(byte[] bytes) {
		this.bytes = bytes;
		this.type = KeyData.TYPE_RAW;
	}
	
	public KeyData(byte[] bytes, String text) {
		this.bytes = bytes;
		this.type = KeyData.TYPE_TEXT;
		// Uses the platform default charset; a null text throws NullPointerException.
		this.extra = text.getBytes();
	}
	
	public KeyData(byte[] bytes, byte[] extra) {
		this.bytes = bytes;
		this.type = KeyData.TYPE_PAIR;
		this.extra = extra;
	}
	
	public byte[] getBytes() {
        return this.bytes;
    }
	
	public byte getType() {
        return this.type;
    }
	
	public byte[] getExtra() {
        return this.extra;
    }
}
