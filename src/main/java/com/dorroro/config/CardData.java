/*
 * Reads and writes card fields as string extras on the wrapped Intent: PAN, expiry, service code,
 * track 2 data, masked PAN, card sequence number and IC data. Each getter returns null when its
 * extra was never set.
 */
package com.dorroro.config;

import android.content.Intent;

public class CardData extends IntentWrapper {

	/**
	 * The key is upper-case "PAN", the same key TransactionData uses, while EncodedCardData uses
	 * "pan", so only the first two share a PAN on one Intent.
	 */
	public static final String EXTRA_PAN      = "PAN";
	public static final String EXTRA_EXPIRED_DATE = "expiredDate";
	public static final String EXTRA_SERVICE_CODE = "serviceCode";
	public static final String EXTRA_TRACK2       = "track2";
	public static final String EXTRA_TRACK2_EX    = "track2Ex";
	public static final String EXTRA_MASKED_PAN   = "maskedPAN";
	public static final String EXTRA_CARD_SEQUENCE_NUMBER = "cardSequenceNumber";
	/**
	 * The key "ic_data" differs from the "icData" used by IssuerResponse and TransactionData, so
	 * IC data written by those is not visible here.
	 */
	public static final String EXTRA_IC_DATA = "ic_data";

	public CardData(Intent intent) {
		super(intent);
	}

	public void setPan(String pan) {
		intent.putExtra(EXTRA_PAN, pan);
	}

	public String getPan() {
		return intent.getStringExtra(EXTRA_PAN);
	}

	public void setServiceCode(String serviceCode) {
		intent.putExtra(EXTRA_SERVICE_CODE, serviceCode);
	}

	public String getServiceCode() {
		return intent.getStringExtra(EXTRA_SERVICE_CODE);
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		intent.putExtra(EXTRA_CARD_SEQUENCE_NUMBER, cardSequenceNumber);
	}

	public String getCardSequenceNumber() {
		return intent.getStringExtra(EXTRA_CARD_SEQUENCE_NUMBER);
	}

	public void setExpiredDate(String expiredDate) {
		intent.putExtra(EXTRA_EXPIRED_DATE, expiredDate);
	}

	public String getExpiredDate() {
		return intent.getStringExtra(EXTRA_EXPIRED_DATE);
	}

	public void setTrack2(String track2) {
		intent.putExtra(EXTRA_TRACK2, track2);
	}

	public String getTrack2() {
		return intent.getStringExtra(EXTRA_TRACK2);
	}

	public void setTrack2Ex(String track2Ex) {
		intent.putExtra(EXTRA_TRACK2_EX, track2Ex);
	}

	public String getTrack2Ex() {
		return intent.getStringExtra(EXTRA_TRACK2_EX);
	}

	public void setMaskedPan(String maskedPan) {
		intent.putExtra(EXTRA_MASKED_PAN, maskedPan);
	}

	public String getMaskedPan() {
		return intent.getStringExtra(EXTRA_MASKED_PAN);
	}

	public void setIcData(String IcData) {
		intent.putExtra(EXTRA_IC_DATA, IcData);
	}

	public String getIcData() {
		return intent.getStringExtra(EXTRA_IC_DATA);
	}
}
