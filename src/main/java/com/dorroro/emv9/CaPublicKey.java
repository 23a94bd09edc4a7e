package com.dorroro.emv9;

/**
 * A CA public key entry as the device's key commands send it: the key data under 0x9F06 (RID) and
 * its index under 0x9F22, the tags of the terminal's CAPK table.
 */
public class CaPublicKey extends TlvObject {

	@EmvTag(tag = 0x9F06)
	private byte[] keyData;

	@EmvTag(tag = 0x9F22)
	private Integer index;

	CaPublicKey() {
	}

	public void setKeyData(byte[] keyData) {
		this.keyData = keyData;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
