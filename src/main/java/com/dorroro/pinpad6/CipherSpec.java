/*
 * Pairs a cipher mode with a dispersion mode for encryptWithCipher and decryptWithCipher; both
 * references are fixed once built.
 */
package com.dorroro.pinpad6;

public class CipherSpec {
	private CipherMode mode;
	private DispersionMode dispersion;
	
	public CipherSpec(CipherMode mode, DispersionMode dispersion) {
		this.mode = mode;
		this.dispersion = dispersion;
	}
	 
	public CipherMode getMode() {
        return this.mode;
    }
	
	public DispersionMode getDispersion() {
        return this.dispersion;
    }
}
