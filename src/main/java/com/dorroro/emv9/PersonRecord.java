/*
 * Person data held as a TlvObject: five tagged fields with plain accessors, all null until set;
 * the byte arrays are shared, not copied.
 */
package com.dorroro.emv9;

public class PersonRecord extends TlvObject {
	@EmvTag(tag = 0x8A)
	private String title;
	/**
	 * 0x71, 0x72 and 0x91 are also bound to key and nonce fields in CardRecord, so a tag alone
	 * does not tell which class a value belongs to.
	 */
	@EmvTag(tag = 0x71)
	private byte[] fingerprint1;
	@EmvTag(tag = 0x89)
	private String note;
	@EmvTag(tag = 0x72)
	private byte[] fingerprint2;
	@EmvTag(tag = 0x91)
	private byte[] faceImage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFingerprint1(byte[] fingerprint1) {
		this.fingerprint1 = fingerprint1;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setFingerprint2(byte[] fingerprint2) {
		this.fingerprint2 = fingerprint2;
	}

	public byte[] getFingerprint1() {
		return fingerprint1;
	}

	public void setFaceImage(byte[] faceImage) {
		this.faceImage = faceImage;
	}

	public byte[] getFingerprint2() {
		return fingerprint2;
	}

	public byte[] getFaceImage() {
		return faceImage;
	}

	public String getNote() {
		return note;
	}
}
