/*
 * Key index, optionally with data; withData is true only when the two-argument constructor ran,
 * even if the array passed was null.
 */
package com.dorroro.pinpad6;

public class KeySpec {
	private int index;
	private boolean withData;
	private byte[] data;
	
	public KeySpec(int index) {
		this.index = index;
		this.withData = false;
	}
	
	public KeySpec(int index, byte[] data) {
		this.index = index;
		this.data = data;
		this.withData = true;
	}
	
	public boolean isWithData() {
		return this.withData;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public byte[] getData() {
		return this.data;
	}
}
