/*
 * Status and data returned by loadKey; both can be replaced through the setters after
 * construction, and the data array is kept by reference.
 */
package com.dorroro.pinpad6;

public class KeyOperationResult {
	private KeyStatus status;
	private byte[] data;
	
	public KeyOperationResult(final KeyStatus status, final byte[] data) {
		this.status = status;
		this.data = data;
	}
	
    public KeyStatus getStatus() {
        return this.status;
    }

    public void setStatus(final KeyStatus status) {
        this.status = status;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }
    
    public byte[] getData() {
        return this.data;
    }
}
