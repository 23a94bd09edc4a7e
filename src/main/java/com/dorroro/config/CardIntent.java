/*
 * Typed accessors that store card data as string extras on a wrapped Android Intent, each under
 * its own fixed key. Every setter writes one extra into the intent and the matching getter reads
 * it back. A value set before the Intent is handed on can then be read wherever the same Intent
 * arrives. A getter returns null for any key that was never set.
 */
package com.dorroro.config;

import android.content.Intent;

public class CardIntent extends IntentWrapper
{
	/**
	 * The same "tcData" string is used as TransactionIntent.TC_DATA_KEY, so on a shared Intent
	 * either wrapper reads the value the other wrote.
	 */
	public final static String TC_DATA_KEY = "tcData";
	public final static String CARD_SEQ_NUM_KEY = "cardSeqNum";
	public final static String MASKED_PAN_KEY = "maskedPAN";
	public final static String PAN_KEY = "PAN";
	public final static String IC_DATA_KEY = "icData";
	public final static String TRACK2_KEY = "track2";
	public final static String EXPIRED_DATE_KEY = "expiredDate";
	public final static String EC_BALANCE_KEY = "ec_balance";
	public final static String PAYMENT_DATE_KEY = "payment_date";
	public final static String PAYMENT_TIME_KEY = "payment_time";
	
	public CardIntent(Intent intent)
	{
		super(intent);
	}
	
	public void setTcData(String tcData)
	{
		intent.putExtra(TC_DATA_KEY, tcData);
	}
	
	public String getTcData()
	{
		return intent.getStringExtra(TC_DATA_KEY);
	}
	
	public void setCardSeqNum(String cardSeqNum)
	{
		intent.putExtra(CARD_SEQ_NUM_KEY, cardSeqNum);
	}
	
	public String getCardSeqNum()
	{
		return intent.getStringExtra(CARD_SEQ_NUM_KEY);
	}
	
	public void setMaskedPan(String maskedPAN)
	{
		intent.putExtra(MASKED_PAN_KEY, maskedPAN);
	}
	
	public String getMaskedPan()
	{
		return intent.getStringExtra(MASKED_PAN_KEY);
	}
	
	public void setPan(String PAN)
	{
		intent.putExtra(PAN_KEY, PAN);
	}
	
	public String getPan()
	{
		return intent.getStringExtra(PAN_KEY);
	}
	
	public void setIcData(String icData)
	{
		intent.putExtra(IC_DATA_KEY, icData);
	}
	
	public String getIcData()
	{
		return intent.getStringExtra(IC_DATA_KEY);
	}
	
	public void setChipData(String chipData)
	{
		// Chip data has no key of its own: it is stored under IC_DATA_KEY, so setChipData and
		// setIcData overwrite each other and both getters return the same value.
		setIcData(chipData);
	}
	
	public String getChipData()
	{
		return getIcData();
	}
	
	public void setTrack2(String track2)
	{
		intent.putExtra(TRACK2_KEY, track2);
	}
	
	public String getTrack2()
	{
		return intent.getStringExtra(TRACK2_KEY);
	}
	
	public void setExpiredDate(String expiredDate)
	{
		intent.putExtra(EXPIRED_DATE_KEY, expiredDate);
	}
	
	public String getExpiredDate()
	{
		return intent.getStringExtra(EXPIRED_DATE_KEY);
	}
	
	public void setEcBalance(String ecBalance)
	{
		intent.putExtra(EC_BALANCE_KEY, ecBalance);
	}
	
	public String getEcBalance()
	{
		return intent.getStringExtra(EC_BALANCE_KEY);
	}
	
	public void setPaymentDate(String paymentDate) {
		intent.putExtra(PAYMENT_DATE_KEY, paymentDate);
	}
	
	public String getPaymentDate() {
		return intent.getStringExtra(PAYMENT_DATE_KEY);
	}
	
	public void setPaymentTime(String paymentTime) {
		intent.putExtra(PAYMENT_TIME_KEY, paymentTime);
	}
	
	public String getPaymentTime() {
		return intent.getStringExtra(PAYMENT_TIME_KEY);
	}
}
