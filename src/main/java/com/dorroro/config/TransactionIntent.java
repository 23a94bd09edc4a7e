/*
 * Wraps an Intent to carry the outcome of a transaction: an int result, script, reversal and TC
 * data strings, and up to two currency and balance pairs. Setters put extras into the wrapped
 * intent and getters read them back, with a missing string extra read as null. The request-code,
 * status and flag constants are plain values for callers; nothing in this class reads them.
 */
package com.dorroro.config;

import android.content.Intent;

public class TransactionIntent extends IntentWrapper
{
    /**
     * Six consecutive codes, each one greater than the last, so no two are equal.
     */
    public static final int REQUEST_CODE_1 = 0xfd00;
    public static final int REQUEST_CODE_2 = 0xfd01;
    public static final int REQUEST_CODE_3 = 0xfd02;
    public static final int REQUEST_CODE_4 = 0xfd03;
    public static final int REQUEST_CODE_5 = 0xfd04;
    public static final int REQUEST_CODE_6 = 0xfd05;

    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;

    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    
    public final static String SCRIPT_DATA_KEY = "scriptData";
    public final static String REVERSAL_DATA_KEY = "reversalData";
    public final static String RESULT_KEY = "result";
    public final static String TC_DATA_KEY= "tcData";
    public final static String BALANCE_KEY = "balance";
    public final static String CURRENCY_KEY= "currency";
    public final static String SEC_BALANCE_KEY= "sec_balance";
    public final static String SECOND_CURRENCY_KEY= "second_currency";
    
	public TransactionIntent()
	{
		// The no-argument form starts from a new, empty Intent, so every getter returns its
		// default until a setter runs.
		super(new Intent());
	}
	
	public TransactionIntent(Intent intent)
	{
		super(intent);
	}
	
	public void setResult(int result)
	{
		intent.putExtra(RESULT_KEY, result);
	}
	
	public void setScriptData(String scriptData)
	{
		intent.putExtra(SCRIPT_DATA_KEY, scriptData);
	}
	
	public void setCurrencyAndBalance(String currency, String balance)
	{
		// Currency and balance are written together, so a reader that finds one from this call
		// also finds the other.
		intent.putExtra(CURRENCY_KEY, currency);
		intent.putExtra(BALANCE_KEY, balance);
	}
	
	public String getScriptData()
	{
		return intent.getStringExtra(SCRIPT_DATA_KEY);
	}
	
	public void setReversalData(String reversalData)
	{
		intent.putExtra(REVERSAL_DATA_KEY, reversalData);
	}
	
	public void setSecondCurrencyAndBalance(String secondCurrency, String secBalance) {
		intent.putExtra(SECOND_CURRENCY_KEY, secondCurrency);
		intent.putExtra(SEC_BALANCE_KEY, secBalance);
	}
	
	public int getResult()
	{
		// -1 is returned when no result was set, which keeps "never set" apart from STATUS_FAILURE
		// (0) and STATUS_SUCCESS (1).
		return intent.getIntExtra(RESULT_KEY, -1);
	}
	
	public void setTcData(String tcData)
	{
		intent.putExtra(TC_DATA_KEY, tcData);
	}
	
	public String getReversalData()
	{
		return intent.getStringExtra(REVERSAL_DATA_KEY);
	}
	
	public String getTcData()
	{
		return intent.getStringExtra(TC_DATA_KEY);
	}
	
	public String getBalance()
	{
		return intent.getStringExtra(BALANCE_KEY);
	}
	
	public String getSecBalance() {
		return intent.getStringExtra(SEC_BALANCE_KEY);
	}
	
	public String getCurrency()
	{
		return intent.getStringExtra(CURRENCY_KEY);
	}
	
	public String getSecondCurrency() {
		return intent.getStringExtra(SECOND_CURRENCY_KEY);
	}
}
