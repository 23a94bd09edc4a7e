/*
 * Holds bank-card fields as a TlvObject, with each private field tied to a tag number by @EmvTag
 * and reached through plain getters and setters. Nothing in this class reads the annotations or
 * checks values, and fields stay null, or 0 for mode, until set. Several of these tag numbers are
 * bound to differently named fields in CardData and CardRecord, so which field a tag fills depends
 * on the class.
 */
package com.dorroro.emv9;

public class BankCardData extends TlvObject {
	@EmvTag(tag = 0x9F01)
	private String bankName;
	@EmvTag(tag = 0x9F15)
	private String bankCode;
	@EmvTag(tag = 0x9F16)
	private String branch;
	@EmvTag(tag = 0x5F2A)
	private String accountType;
	@EmvTag(tag = 0x5F36)
	private String accountNo;
	@EmvTag(tag = 0x9F3C)
	private String currency;
	@EmvTag(tag = 0x9F3D)
	private String country;
	/**
	 * Byte arrays are stored and returned by reference, so later writes to an array that was
	 * passed in or returned change this object.
	 */
	@EmvTag(tag = 0x9F1A)
	private byte[] pinOffset;
	@EmvTag(tag = 0x9F1E)
	private String issuer;
	@EmvTag(tag = 0x9F1C)
	private String issuerId;
	@EmvTag(tag = 0xDF45)
	private byte[] mask;
	/**
	 * mode is a primitive byte, so an unset mode and a mode of 0 look the same, unlike the Integer
	 * fields.
	 */
	@EmvTag(tag = 0xDF01)
	private byte mode;
	@EmvTag(tag = 0xDF40)
	private byte[] checksum;
	@EmvTag(tag = 0x9F33)
	private byte[] cipherText;
	@EmvTag(tag = 0x9F40)
	private byte[] keyCheck;
	/**
	 * Integer fields are null until set, which keeps an absent value apart from zero; callers must
	 * check before unboxing.
	 */
	@EmvTag(tag = 0x9F39)
	private Integer maxAmount;
	@EmvTag(tag = 0x9F35)
	private Integer expiryYear;
	@EmvTag(tag = 0xDF7A)
	private byte[] bitmap;
	
	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	public void setExpiryYear(Integer expiryYear) {
		this.expiryYear = expiryYear;
	}
	
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	
	public void setBitmap(byte[] bitmap) {
		this.bitmap = bitmap;
	}
	
	public byte[] getBitmap() {
		return bitmap;
	}

	public Integer getExpiryYear() {
		return expiryYear;
	}

	public void setMaxAmount(Integer maxAmount) {
		this.maxAmount = maxAmount;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setCipherText(byte[] cipherText) {
		this.cipherText = cipherText;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setKeyCheck(byte[] keyCheck) {
		this.keyCheck = keyCheck;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setPinOffset(byte[] pinOffset) {
		this.pinOffset = pinOffset;
	}

	public byte[] getCipherText() {
		return cipherText;
	}

	public byte[] getKeyCheck() {
		return keyCheck;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setMask(byte[] mask) {
		this.mask = mask;
	}

	public Integer getMaxAmount() {
		return maxAmount;
	}

	public String getBankName() {
		return bankName;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setChecksum(byte[] checksum) {
		this.checksum = checksum;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getBranch() {
		return branch;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setIssuerId(String issuerId) {
		this.issuerId = issuerId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCountry() {
		return country;
	}

	public byte[] getPinOffset() {
		return pinOffset;
	}

	public String getIssuer() {
		return issuer;
	}
	
	public String getIssuerId() {
		return issuerId;
	}

	public byte[] getMask() {
		return mask;
	}

	/**
	 * Returns 0 when setMode was never called.
	 */
	public byte getMode() {
		return mode;
	}

	public byte[] getChecksum() {
		return checksum;
	}
}
