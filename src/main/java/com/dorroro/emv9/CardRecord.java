/*
 * Record-level card values held as a TlvObject, with each private field given an @EmvTag number
 * and a plain getter and setter, and with no validation, copying or conversion. The tags mix
 * one-byte values such as 0x82 and 0x95 with two-byte ones such as 0x9F26; all are written as int
 * in the annotation. Several numbers, for example 0x71, 0x72 and 0x91, are bound to differently
 * named fields in PersonRecord, and 0x9F1A, 0x9F33 and 0x9F35 also appear in BankCardData and
 * CardData.
 */
package com.dorroro.emv9;

/**
 * 
 * 卡片记录
 */
public class CardRecord extends TlvObject {
	@EmvTag(tag = 0xDF33)
	private byte[] dataObject;
	@EmvTag(tag = 0xDF34)
	private String appLabel;
	@EmvTag(tag = 0x9F26)
	private byte[] recordData;
	@EmvTag(tag = 0xDF75)
	private Integer cvmResult;
	/**
	 * flags is a primitive byte, so an unset value reads as 0; every other field here is an object
	 * and starts as null.
	 */
	@EmvTag(tag = 0x9F27)
	private byte flags;
	@EmvTag(tag = 0x9F10)
	private byte[] certRaw;
	@EmvTag(tag = 0x9F37)
	private byte[] keyData;
	@EmvTag(tag = 0x9F36)
	private Integer sfi;
	@EmvTag(tag = 0x95)
	private byte[] appId;
	/**
	 * pan is a String under a one-byte tag, and the String fields keep whatever text the setter
	 * receives, with no format check.
	 */
	@EmvTag(tag = 0x9A)
	private String pan;
	@EmvTag(tag = 0x9C)
	private Integer recordNo;
	@EmvTag(tag = 0x9F02)
	private String ifdSerial;
	@EmvTag(tag = 0x5F2A)
	private String appPreferredName;
	@EmvTag(tag = 0x82)
	private byte[] iccData;
	@EmvTag(tag = 0x9F1A)
	private String pinBlock;
	@EmvTag(tag = 0x9F03)
	private String language;
	@EmvTag(tag = 0x9F33)
	private byte[] hashValue;
	@EmvTag(tag = 0x9F34)
	private byte[] signedStaticData;
	@EmvTag(tag = 0x9F35)
	private String issuerUrl;
	@EmvTag(tag = 0x9F1E)
	private String serviceCode;
	@EmvTag(tag = 0x84)
	private byte[] pinKey;
	@EmvTag(tag = 0x9F09)
	private Integer counter;
	@EmvTag(tag = 0x9F41)
	private byte[] challenge;
	@EmvTag(tag = 0x9F63)
	private byte[] response;
	@EmvTag(tag = 0x91)
	private byte[] nonce;
	@EmvTag(tag = 0x71)
	private byte[] macKey;
	@EmvTag(tag = 0x72)
	private byte[] encKey;
	@EmvTag(tag = 0xDF32)
	private byte[] mac;

	/**
	 * Returns the array shared with the caller, so changing it changes this record.
	 */
	public byte[] getDataObject() {
		return dataObject;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public void setCvmResult(Integer cvmResult) {
		this.cvmResult = cvmResult;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setRecordData(byte[] recordData) {
		this.recordData = recordData;
	}

	public byte[] getRecordData() {
		return recordData;
	}

	public Integer getCvmResult() {
		return cvmResult;
	}

	public void setSfi(Integer sfi) {
		this.sfi = sfi;
	}

	public void setIfdSerial(String ifdSerial) {
		this.ifdSerial = ifdSerial;
	}

	public void setCertRaw(byte[] certRaw) {
		this.certRaw = certRaw;
	}

	public byte getFlags() {
		return flags;
	}

	public void setRecordNo(Integer recordNo) {
		this.recordNo = recordNo;
	}

	public void setAppPreferredName(String appPreferredName) {
		this.appPreferredName = appPreferredName;
	}

	public void setKeyData(byte[] keyData) {
		this.keyData = keyData;
	}

	public void setCounter(Integer counter) {
		this.counter = counter;
	}

	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

	public void setAppId(byte[] appId) {
		this.appId = appId;
	}

	public byte[] getCertRaw() {
		return certRaw;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setIccData(byte[] iccData) {
		this.iccData = iccData;
	}

	public byte[] getKeyData() {
		return keyData;
	}

	public Integer getSfi() {
		return sfi;
	}

	public void setIssuerUrl(String issuerUrl) {
		this.issuerUrl = issuerUrl;
	}

	public void setHashValue(byte[] hashValue) {
		this.hashValue = hashValue;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setSignedStaticData(byte[] signedStaticData) {
		this.signedStaticData = signedStaticData;
	}

	public byte[] getAppId() {
		return appId;
	}

	public String getPan() {
		return pan;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public void setPinKey(byte[] pinKey) {
		this.pinKey = pinKey;
	}

	public Integer getRecordNo() {
		return recordNo;
	}

	public void setChallenge(byte[] challenge) {
		this.challenge = challenge;
	}

	public String getIfdSerial() {
		return ifdSerial;
	}

	public void setResponse(byte[] response) {
		this.response = response;
	}

	public String getAppPreferredName() {
		return appPreferredName;
	}

	public void setNonce(byte[] nonce) {
		this.nonce = nonce;
	}

	public void setMacKey(byte[] macKey) {
		this.macKey = macKey;
	}

	public byte[] getIccData() {
		return iccData;
	}

	public String getPinBlock() {
		return pinBlock;
	}

	public void setEncKey(byte[] encKey) {
		this.encKey = encKey;
	}

	public String getLanguage() {
		return language;
	}

	public void setMac(byte[] mac) {
		this.mac = mac;
	}

	public void setDataObject(byte[] dataObject) {
		this.dataObject = dataObject;
	}

	public byte[] getHashValue() {
		return hashValue;
	}

	public byte[] getSignedStaticData() {
		return signedStaticData;
	}

	public String getIssuerUrl() {
		return issuerUrl;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public byte[] getPinKey() {
		return pinKey;
	}

	/**
	 * Null until setCounter is called.
	 */
	public Integer getCounter() {
		return counter;
	}

	public byte[] getChallenge() {
		return challenge;
	}

	public byte[] getResponse() {
		return response;
	}

	public byte[] getNonce() {
		return nonce;
	}

	public byte[] getMacKey() {
		return macKey;
	}

	public byte[] getEncKey() {
		return encKey;
	}

	/**
	 * Like every byte-array getter here, returns the stored reference, or null if it was never
	 * set.
	 */
	public byte[] getMac() {
		return mac;
	}
}
