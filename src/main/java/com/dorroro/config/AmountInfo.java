/*
 * Stores a primary and a second currency, each paired with an int balance, as extras on the
 * wrapped Intent. Each setter writes its currency and balance together and returns this, so calls
 * can be chained.
 */
package com.dorroro.config;

import android.content.Intent;

public class AmountInfo extends IntentWrapper {

	public static final String EXTRA_CURRENCY  = "currency";
	public static final String EXTRA_BALANCE   = "balance";
	public static final String EXTRA_SECOND_CURRENCY = "second_currency";
	public static final String EXTRA_SEC_BALANCE = "sec_balance";

	public AmountInfo() {
		super(new Intent());
	}

	public AmountInfo(Intent intent) {
		super(intent);
	}

	public AmountInfo setCurrencyAndBalance(String currency, int balance) {
		intent.putExtra(EXTRA_CURRENCY, currency);
		intent.putExtra(EXTRA_BALANCE, balance);
		return this;
	}

	/**
	 * Returns 0 when no balance was stored, so an unset balance reads the same as a zero balance.
	 */
	public int getBalance() {
		return intent.getIntExtra(EXTRA_BALANCE, 0);
	}

	public AmountInfo setSecondCurrencyAndBalance(String second_currency, int secBalance) {
		intent.putExtra(EXTRA_SECOND_CURRENCY, second_currency);
		intent.putExtra(EXTRA_SEC_BALANCE, secBalance);
		return this;
	}

	public int getSecBalance() {
		return intent.getIntExtra(EXTRA_SEC_BALANCE, 0);
	}

	public String getCurrency() {
		return intent.getStringExtra(EXTRA_CURRENCY);
	}

	public String getSecondCurrency() {
		return intent.getStringExtra(EXTRA_SECOND_CURRENCY);
	}
}
