/*
 * Adds PAN, masked PAN, expiry, service code and hex-string track 2 and 3 fields to TrackData, so
 * one Intent carries both the tracks array and these string extras. The getters return null when
 * unset.
 */
package com.dorroro.config;

import android.content.Intent;

public class EncodedCardData extends TrackData {

	/**
	 * Lower-case "pan", unlike CardData's "PAN"; the masked PAN, expiry and service code keys
	 * match CardData's, so those three are shared on a common Intent.
	 */
	public static final String EXTRA_PAN         = "pan";
	public static final String EXTRA_MASKED_PAN  = "maskedPAN";
	public static final String EXTRA_EXPIRED_DATE = "expiredDate";
	public static final String EXTRA_SERVICE_CODE = "serviceCode";
	/**
	 * These keys are separate from TrackData's "tracks" array, so setting them does not change
	 * what getTrack returns.
	 */
	public static final String EXTRA_TRACK2_HEX = "track2WithHexString";
	public static final String EXTRA_TRACK3_HEX = "track3WithHexString";

	public EncodedCardData(Intent intent) {
		super(intent);
	}

	public void setPan(String pan) {
		intent.putExtra(EXTRA_PAN, pan);
	}

	public String getPan() {
		return intent.getStringExtra(EXTRA_PAN);
	}

	public void setMaskedPan(String maskedPan) {
		intent.putExtra(EXTRA_MASKED_PAN, maskedPan);
	}

	public String getMaskedPan() {
		return intent.getStringExtra(EXTRA_MASKED_PAN);
	}

	public void setExpiredDate(String expiredDate) {
		intent.putExtra(EXTRA_EXPIRED_DATE, expiredDate);
	}

	public String getExpiredDate() {
		return intent.getStringExtra(EXTRA_EXPIRED_DATE);
	}

	public void setTrack2Hex(String track2) {
		intent.putExtra(EXTRA_TRACK2_HEX, track2);
	}

	public String getTrack2Hex() {
		return intent.getStringExtra(EXTRA_TRACK2_HEX);
	}

	public void setTrack3Hex(String track3) {
		intent.putExtra(EXTRA_TRACK3_HEX, track3);
	}

	public String getTrack3Hex() {
		return intent.getStringExtra(EXTRA_TRACK3_HEX);
	}

	public void setServiceCode(String serviceCode) {
		intent.putExtra(EXTRA_SERVICE_CODE, serviceCode);
	}

	public String getServiceCode() {
		return intent.getStringExtra(EXTRA_SERVICE_CODE);
	}
}
