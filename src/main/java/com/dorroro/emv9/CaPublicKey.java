package com.dorroro.emv9;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A CA public key entry of the terminal's CAPK table: RID (0x9F06), index (0x9F22), modulus
 * (0xDF02), checksum (0xDF03), exponent (0xDF04), expiry yyyyMMdd (0xDF05), algorithm (0xDF06)
 * and hash algorithm (0xDF07), as the device's key commands and the local kernel take it.
 */
public class CaPublicKey extends TlvObject implements Template {

	@EmvTag(tag = 0x9F06)
	private byte[] keyData;

	@EmvTag(tag = 0x9F22)
	private Integer index;

	@EmvTag(tag = 0xDF02)
	private byte[] modulus;

	@EmvTag(tag = 0xDF03)
	private byte[] checksum;

	@EmvTag(tag = 0xDF04)
	private byte[] exponent;

	@EmvTag(tag = 0xDF05)
	private String expiry;

	@EmvTag(tag = 0xDF06)
	private Integer algorithm;

	@EmvTag(tag = 0xDF07)
	private Integer hashAlgorithm;

	CaPublicKey() {
	}

	public CaPublicKey(int index, int algorithm, int hashAlgorithm, byte[] modulus, byte[] exponent,
			byte[] checksum, Date expireDate) {
		this.index = index;
		this.algorithm = algorithm;
		this.hashAlgorithm = hashAlgorithm;
		this.modulus = modulus;
		this.exponent = exponent;
		this.checksum = checksum;
		this.expiry = expireDate == null ? null : new SimpleDateFormat("yyyyMMdd").format(expireDate);
	}

	public void setKeyData(byte[] keyData) {
		this.keyData = keyData;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public byte[] getRid() {
		return keyData;
	}

	public void setRid(byte[] rid) {
		this.keyData = rid;
	}
}
