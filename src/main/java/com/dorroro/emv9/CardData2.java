/*
 * Carries card identification values fixed at construction. Each field is tagged with its EMV tag
 * number, so TlvObject.collectTags can build this class's tag set by reflection.
 */
package com.dorroro.emv9;

public class CardData2  extends TlvObject {

	@EmvTag(tag=0x5A)
	private String pan;

	@EmvTag(tag=0x9F1E)
	private String track1Data;

	@EmvTag(tag=0x5F34)
	private String panSequence;

	@EmvTag(tag=0x5F24)
	private String expiryDate;

	@EmvTag(tag=0x9F5D)
	private String walletType;

	@EmvTag(tag=0x9F79)
	private String walletLabel;

	public CardData2(String pan,
			String track1Data,
			String panSequence,
			String expiryDate,
			String walletType,
			String walletLabel) {
		this.pan = pan;
		this.track1Data = track1Data;
		this.panSequence = panSequence;
		this.expiryDate = expiryDate;
		this.walletType = walletType;
		this.walletLabel = walletLabel;
	}

	public String getPan() {
		return pan;
	}

	public String getTrack1Data() {
		return track1Data;
	}

	public String getPanSequence() {
		return panSequence;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	/**
	 * Falls back to walletLabel when walletType is null, so callers get whichever is present, or
	 * null when both are absent.
	 */
	public String getWalletType() {
		if (walletType != null) {
			return walletType;
		}
		return walletLabel;
	}

}
