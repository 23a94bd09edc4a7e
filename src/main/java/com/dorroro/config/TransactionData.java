/*
 * Carries an int AA result, plus TC data, card sequence number, PAN, IC data and reversal data as
 * strings, all as extras on the wrapped Intent. The string getters return null when unset.
 */
package com.dorroro.config;

import android.content.Intent;

public class TransactionData extends IntentWrapper {

	public static final String EXTRA_AA_RESULT  = "AA_result";
	public static final String EXTRA_TC_DATA    = "tcData";
	public static final String EXTRA_CARD_SEQ_NUM = "cardSeqNum";
	/**
	 * Uses the same "PAN" key as CardData and the same "icData" key as IssuerResponse, so wrappers
	 * around one Intent share those values.
	 */
	public static final String EXTRA_PAN        = "PAN";
	public static final String EXTRA_IC_DATA    = "icData";
	public static final String EXTRA_REVERSAL_DATA = "reversalData";

	public TransactionData() {
		super(new Intent());
	}

	public TransactionData(Intent intent) {
		super(intent);
	}

	public void setAaResult(int result) {
		intent.putExtra(EXTRA_AA_RESULT, result);
	}

	public int getAaResult() {
		// Returns -1 when no result was stored, so -1 also stands for unset.
		return intent.getIntExtra(EXTRA_AA_RESULT, -1);
	}

	public void setTcData(String value) {
		intent.putExtra(EXTRA_TC_DATA, value);
	}

	public String getTcData() {
		return intent.getStringExtra(EXTRA_TC_DATA);
	}

	public void setCardSeqNum(String value) {
		intent.putExtra(EXTRA_CARD_SEQ_NUM, value);
	}

	public String getCardSeqNum() {
		return intent.getStringExtra(EXTRA_CARD_SEQ_NUM);
	}

	public void setPan(String value) {
		intent.putExtra(EXTRA_PAN, value);
	}

	public String getPan() {
		return intent.getStringExtra(EXTRA_PAN);
	}

	public void setIcData(String value) {
		intent.putExtra(EXTRA_IC_DATA, value);
	}

	public String getIcData() {
		return intent.getStringExtra(EXTRA_IC_DATA);
	}

	public void setReversalData(String value) {
		intent.putExtra(EXTRA_REVERSAL_DATA, value);
	}

	public String getReversalData() {
		return intent.getStringExtra(EXTRA_REVERSAL_DATA);
	}

	/**
	 * Alias of setIcData and getIcData: both pairs use the same "icData" extra, so either pair
	 * reads what the other wrote.
	 */
	public void setIcDataValue(String icData) {
		setIcData(icData);
	}

	public String getIcDataValue() {
		return getIcData();
	}
}
