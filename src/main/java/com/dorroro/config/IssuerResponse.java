/*
 * Carries a response code, IC data, an authorisation code and an online flag as extras on the
 * wrapped Intent. The string getters return null when unset.
 */
package com.dorroro.config;

import android.content.Intent;

public class IssuerResponse extends IntentWrapper {

	public static final String EXTRA_RESP_CODE = "respCode";
	/**
	 * The key "icData" is the same one TransactionData uses, so both wrappers around one Intent
	 * share this value.
	 */
	public static final String EXTRA_IC_DATA   = "icData";
	public static final String EXTRA_AUTH_CODE = "authCode";
	public static final String EXTRA_ONLINE_FLAG = "onlineFlag";

	public IssuerResponse() {
		super(new Intent());
	}

	public IssuerResponse(Intent intent) {
		super(intent);
	}

	public void setRespCode(String value) {
		intent.putExtra(EXTRA_RESP_CODE, value);
	}

	public String getRespCode() {
		return intent.getStringExtra(EXTRA_RESP_CODE);
	}

	public void setIcData(String value) {
		intent.putExtra(EXTRA_IC_DATA, value);
	}

	public String getIcData() {
		return intent.getStringExtra(EXTRA_IC_DATA);
	}

	public void setAuthCode(String value) {
		intent.putExtra(EXTRA_AUTH_CODE, value);
	}

	public String getAuthCode() {
		return intent.getStringExtra(EXTRA_AUTH_CODE);
	}

	public void setOnlineFlag(boolean value) {
		intent.putExtra(EXTRA_ONLINE_FLAG, value);
	}

	/**
	 * Defaults to true when the flag was never set, so only an explicit setOnlineFlag(false) makes
	 * this return false.
	 */
	public boolean isOnlineFlag() {
		return intent.getBooleanExtra(EXTRA_ONLINE_FLAG, true);
	}
}
