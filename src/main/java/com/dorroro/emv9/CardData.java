/*
 * Card and transaction values held as a TlvObject: each private field carries an @EmvTag number
 * and a plain getter and setter, with no checks or conversions. The class does no parsing,
 * encoding or validation of its own and only stores what the setters give it. Tag numbers such as
 * 0x9F01, 0xDF45 and 0x9F1A are bound to other fields in BankCardData and CardRecord, so a tag has
 * meaning only together with the class it is read into.
 */
package com.dorroro.emv9;

/**
 * 卡片数据
 */
public class CardData extends TlvObject {
	/**
	 * status is a primitive byte, so it defaults to 0, cannot be null, and an absent status reads
	 * as 0.
	 */
	@EmvTag(tag = 0xDF26)
	private byte status;
	/**
	 * Boxed Integer fields like this one stay null until set.
	 */
	@EmvTag(tag = 0xDF27)
	private Integer sequenceNo;
	@EmvTag(tag = 0xDF28)
	private Integer transAmount;
	@EmvTag(tag = 0xDF29)
	private Integer otherAmount;
	@EmvTag(tag = 0xDF45)
	private byte[] serialNumber;
	@EmvTag(tag = 0x9F01)
	private String holderName;
	/**
	 * aid is the only protected field, so subclasses and classes in this package can reach it
	 * without the accessors.
	 */
	@EmvTag(tag = 0x9F06)
	protected byte[] aid;
	@EmvTag(tag = 0xDF01)
	private Integer appVersion;
	@EmvTag(tag = 0x9F09)
	private byte[] issuerData;
	@EmvTag(tag = 0xDF11)
	private byte[] tvr;
	@EmvTag(tag = 0xDF12)
	private byte[] cvr;
	@EmvTag(tag = 0xDF13)
	private byte[] iad;
	/**
	 * Byte-array fields are kept by reference: setters store the caller's array and getters hand
	 * that same array back, so both sides share it.
	 */
	@EmvTag(tag = 0x9F1B)
	private byte[] ppseData;
	@EmvTag(tag = 0xDF15)
	private byte[] track2;
	@EmvTag(tag = 0xDF16)
	private Integer countryCode;
	@EmvTag(tag = 0xDF17)
	private Integer currencyCode;
	@EmvTag(tag = 0xDF14)
	private byte[] terminalCap;
	@EmvTag(tag = 0xDF18)
	private Integer terminalType;
	@EmvTag(tag = 0x9F7B)
	private byte[] pdol;
	@EmvTag(tag = 0xDF19)
	private byte[] cdol1;
	@EmvTag(tag = 0xDF20)
	private byte[] cdol2;
	@EmvTag(tag = 0xDF21)
	private byte[] afl;
	@EmvTag(tag = 0xDF24)
	private Integer txnType;
	@EmvTag(tag = 0xDF25)
	private Integer unpredictable;
	@EmvTag(tag = 0x9F15)
	private String merchantName;
	/**
	 * merchantId is a String under 0x5F2A, the same tag that BankCardData uses for accountType and
	 * CardRecord uses for appPreferredName.
	 */
	@EmvTag(tag = 0x5F2A)
	private String merchantId;
	@EmvTag(tag = 0x9F1A)
	private byte[] terminalId;
	@EmvTag(tag = 0x5F36)
	private String txnTime;
	@EmvTag(tag = 0x9F35)
	private Integer txnCounter;
	@EmvTag(tag = 0x9F33)
	private byte[] issuerCertificate;
	@EmvTag(tag = 0x9F40)
	private byte[] icCertificate;
	@EmvTag(tag = 0x9F66)
	private byte[] signature;

	/**
	 * Returns 0 when no status was ever set.
	 */
	public byte getStatus() {
		return status;
	}

	public Integer getSequenceNo() {
		return sequenceNo;
	}

	public Integer getTransAmount() {
		return transAmount;
	}

	public Integer getOtherAmount() {
		return otherAmount;
	}

	public byte[] getSerialNumber() {
		return serialNumber;
	}

	public String getHolderName() {
		return holderName;
	}
	
	public void setStatus(byte status) {
		this.status = status;
	}

	public void setAppVersion(Integer appVersion) {
		this.appVersion = appVersion;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setAid(byte[] aid) {
		this.aid = aid;
	}

	public byte[] getAid() {
		return aid;
	}

	public Integer getAppVersion() {
		return appVersion;
	}

	public void setCountryCode(Integer countryCode) {
		this.countryCode = countryCode;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setIssuerData(byte[] issuerData) {
		this.issuerData = issuerData;
	}

	public void setCurrencyCode(Integer currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	public void setTvr(byte[] tvr) {
		this.tvr = tvr;
	}

	public byte[] getIssuerData() {
		return issuerData;
	}

	public void setTerminalType(Integer terminalType) {
		this.terminalType = terminalType;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setCvr(byte[] cvr) {
		this.cvr = cvr;
	}

	public byte[] getTvr() {
		return tvr;
	}

	public void setTxnType(Integer txnType) {
		this.txnType = txnType;
	}

	public void setIad(byte[] iad) {
		this.iad = iad;
	}

	public byte[] getCvr() {
		return cvr;
	}

	public void setUnpredictable(Integer unpredictable) {
		this.unpredictable = unpredictable;
	}

	public void setPpseData(byte[] ppseData) {
		this.ppseData = ppseData;
	}

	public byte[] getIad() {
		return iad;
	}

	public void setTxnCounter(Integer txnCounter) {
		this.txnCounter = txnCounter;
	}

	public void setTrack2(byte[] track2) {
		this.track2 = track2;
	}

	public byte[] getPpseData() {
		return ppseData;
	}

	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public void setTerminalCap(byte[] terminalCap) {
		this.terminalCap = terminalCap;
	}

	public byte[] getTrack2() {
		return track2;
	}

	public Integer getCountryCode() {
		return countryCode;
	}

	public void setTransAmount(Integer transAmount) {
		this.transAmount = transAmount;
	}

	public void setPdol(byte[] pdol) {
		this.pdol = pdol;
	}

	public Integer getCurrencyCode() {
		return currencyCode;
	}

	public void setOtherAmount(Integer otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setCdol1(byte[] cdol1) {
		this.cdol1 = cdol1;
	}

	public void setCdol2(byte[] cdol2) {
		this.cdol2 = cdol2;
	}

	public byte[] getTerminalCap() {
		return terminalCap;
	}

	public Integer getTerminalType() {
		return terminalType;
	}

	public void setAfl(byte[] afl) {
		this.afl = afl;
	}

	public void setTerminalId(byte[] terminalId) {
		this.terminalId = terminalId;
	}

	public byte[] getPdol() {
		return pdol;
	}

	public void setIssuerCertificate(byte[] issuerCertificate) {
		this.issuerCertificate = issuerCertificate;
	}

	public byte[] getCdol1() {
		return cdol1;
	}

	public void setIcCertificate(byte[] icCertificate) {
		this.icCertificate = icCertificate;
	}

	public byte[] getCdol2() {
		return cdol2;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte[] getAfl() {
		return afl;
	}

	public Integer getTxnType() {
		return txnType;
	}

	public void setSerialNumber(byte[] serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Integer getUnpredictable() {
		return unpredictable;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public byte[] getTerminalId() {
		return terminalId;
	}

	public String getTxnTime() {
		return txnTime;
	}

	/**
	 * Null until setTxnCounter is called; unboxing it into an int before then throws
	 * NullPointerException.
	 */
	public Integer getTxnCounter() {
		return txnCounter;
	}

	public byte[] getIssuerCertificate() {
		return issuerCertificate;
	}

	public byte[] getIcCertificate() {
		return icCertificate;
	}

	/**
	 * Returns the stored array itself, or null if setSignature was never called.
	 */
	public byte[] getSignature() {
		return signature;
	}
}
