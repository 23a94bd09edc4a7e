/*
 * Builds and reads a transaction request as extras on the wrapped Intent: amount, time, device
 * selection bits, support switches, timeout, tags and a debug flag. Most setters return this, so a
 * request can be built in one chain. Getters fall back to fixed defaults when an extra is missing.
 * The use-device value is a bit mask tested through three helpers, and the amount may be stored as
 * either an int or a long under one key.
 */
package com.dorroro.config;

import android.content.Intent;
import com.dorroro.log.Logger2;

public class TransactionRequest extends IntentWrapper {

	public static final String EXTRA_AMOUNT            = "amount";                  // int or long
	public static final String EXTRA_TRANSACTION_TIME  = "transactionTime";         // String
	public static final String EXTRA_USE_DEVICE        = "use_device";              // int
	public static final String EXTRA_USE_IC_DEVICE     = "use_IC_device";           // String
	public static final String EXTRA_IS_SUPPORT_EC     = "isSupportEC";             // boolean
	public static final String EXTRA_IS_SUPPORT_Q      = "isSupportQ";              // boolean
	public static final String EXTRA_IS_SUPPORT_PBOC_FIRST  = "isSupportPBOCFirst"; // boolean
	public static final String EXTRA_TIMEOUT           = "timeout";                 // int
	/**
	 * Keys that contain spaces must be matched exactly, spaces included, by any code that reads or
	 * writes the same extras directly.
	 */
	public static final String EXTRA_QPBOC_FORCE_ONLINE = "is QPBOC force online";  // boolean
	public static final String EXTRA_IF_EMV_LOAD_SPEC   = "ifEMV_LOAD_SPEC";       // boolean
	public static final String EXTRA_IF_EMV_LOAD_UNSPEC = "ifEMV_LOAD_UNSPEC";     // boolean
	public static final String EXTRA_TRANSACTION_TAG    = "transaction tag";        // String[]

	public static final String EXTRA_DEBUG_FLAG         = "LandiIsDebug";           // boolean

	public static final String USER_CARD_TYPE = "USERCARD";
	public static final String MASTER_CARD_TYPE = "MASTERCARD";

	/**
	 * These are the bits of the use_device mask; the default 0x07 used by the readers sets all
	 * three.
	 */
	public final static int USE_DEVICE_FLAG_1 = 0x01;
	public final static int USE_DEVICE_FLAG_2 = 0x02;
	public final static int USE_DEVICE_FLAG_4 = 0x04;

	public TransactionRequest() {
		super(new Intent());
	}

	public TransactionRequest(Intent intent) {
		super(intent);
	}

	public boolean isEmvLoadSpec() {
		return intent.getBooleanExtra(EXTRA_IF_EMV_LOAD_SPEC, false);
	}

	public TransactionRequest setEmvLoadSpec(boolean ifEmvLoadSpec) {
		intent.putExtra(EXTRA_IF_EMV_LOAD_SPEC, ifEmvLoadSpec);
		return this;
	}

	public boolean isEmvLoadUnspec() {
		return intent.getBooleanExtra(EXTRA_IF_EMV_LOAD_UNSPEC, false);
	}

	public TransactionRequest setEmvLoadUnspec(boolean ifEmvLoadUnspec) {
		intent.putExtra(EXTRA_IF_EMV_LOAD_UNSPEC, ifEmvLoadUnspec);
		return this;
	}

	public TransactionRequest setSupportQ(boolean isSupportQ) {
		intent.putExtra(EXTRA_IS_SUPPORT_Q, isSupportQ);
		return this;
	}

	public boolean isSupportQ() {
		// Defaults to true when unset, as do isSupportPbocFirst and isQpbocForceOnline. The EC and
		// EMV load switches default to false.
		return intent.getBooleanExtra(EXTRA_IS_SUPPORT_Q, true);
	}

	public boolean isSupportPbocFirst() {
		return intent.getBooleanExtra(EXTRA_IS_SUPPORT_PBOC_FIRST, true);
	}

	public TransactionRequest setSupportPbocFirst(boolean isSupportPbocFirst) {
		intent.putExtra(EXTRA_IS_SUPPORT_PBOC_FIRST, isSupportPbocFirst);
		return this;
	}

	public TransactionRequest setQpbocForceOnline(boolean qpbocForceOnline) {
		intent.putExtra(EXTRA_QPBOC_FORCE_ONLINE, qpbocForceOnline);
		return this;
	}

	public boolean isQpbocForceOnline() {
		return intent.getBooleanExtra(EXTRA_QPBOC_FORCE_ONLINE, true);
	}

	public TransactionRequest setTimeout(int seconds) {
		intent.putExtra(EXTRA_TIMEOUT, seconds);
		return this;
	}

	public int getTimeout() {
		// Returns 60 when no timeout was stored.
		return intent.getIntExtra(EXTRA_TIMEOUT, 60);
	}

	public TransactionRequest setTransactionTags(String[] tags) {
		intent.putExtra(EXTRA_TRANSACTION_TAG, tags);
		return this;
	}

	public String[] getTransactionTags() {
		return intent.getStringArrayExtra(EXTRA_TRANSACTION_TAG);
	}

	/**
	 * Both overloads write the same key, so the last call wins and sets the stored type. A plain
	 * literal such as 100 picks the int version, and 100L picks the long one.
	 */
	public TransactionRequest setAmount(long amount) {
		intent.putExtra(EXTRA_AMOUNT, amount);
		return this;
	}

	public TransactionRequest setAmount(int amount) {
		intent.putExtra(EXTRA_AMOUNT, amount);
		return this;
	}

	/**
	 * Reads the int form first. If a long is stored under the key, getIntExtra returns its default
	 * 0, which sends the call on to getLongExtra. E.g. setAmount(1500L) reads 0 and then 1500,
	 * setAmount(1500) returns 1500 directly, and an unset amount returns 0.
	 */
	public long getAmount() {
		try {
			int amount = intent.getIntExtra(EXTRA_AMOUNT, 0);
			if (amount == 0) {
				return intent.getLongExtra(EXTRA_AMOUNT, 0);
			}
			return amount;
		} catch (Exception e) {
			return intent.getLongExtra(EXTRA_AMOUNT, 0);
		}
	}

	public String getTransactionTime() {
		return intent.getStringExtra(EXTRA_TRANSACTION_TIME);
	}

	public TransactionRequest setTransactionTime(String dateString) {
		intent.putExtra(EXTRA_TRANSACTION_TIME, dateString);
		return this;
	}

	public TransactionRequest setSupportEc(boolean isSupportEc) {
		intent.putExtra(EXTRA_IS_SUPPORT_EC, isSupportEc);
		return this;
	}

	public boolean isSupportEc() {
		return intent.getBooleanExtra(EXTRA_IS_SUPPORT_EC, false);
	}

	public TransactionRequest setIcDevice(String icMode) {
		intent.putExtra(EXTRA_USE_IC_DEVICE, icMode);
		return this;
	}

	public String getIcDevice() {
		return intent.getStringExtra(EXTRA_USE_IC_DEVICE);
	}

	public TransactionRequest setUseDevice(int flag) {
		intent.putExtra(EXTRA_USE_DEVICE, flag);
		return this;
	}

	public boolean isUseDeviceFlag1() {
		// With no use_device extra the mask is 0x07, so all three device checks return true. E.g.
		// a stored 5 (binary 101) makes flags 1 and 4 true and flag 2 false. Each check also
		// passes the mask to Logger2.error.
		int flag = intent.getIntExtra(EXTRA_USE_DEVICE, 0x07);
		Logger2.error(TransactionRequest.class, "flag = " + flag);
		return (flag & USE_DEVICE_FLAG_1) > 0;
	}

	public boolean isUseDeviceFlag2() {
		int flag = intent.getIntExtra(EXTRA_USE_DEVICE, 0x07);
		Logger2.error(TransactionRequest.class, "flag = " + flag);
		return (flag & USE_DEVICE_FLAG_2) > 0;
	}

	public boolean isUseDeviceFlag4() {
		int flag = intent.getIntExtra(EXTRA_USE_DEVICE, 0x07);
		Logger2.error(TransactionRequest.class, "flag = " + flag);
		return (flag & USE_DEVICE_FLAG_4) > 0;
	}

	/**
	 * Only turns debug on; this class has no setter that writes false, so isDebug stays true once
	 * debug is enabled on this Intent.
	 */
	public TransactionRequest enableDebug() {
		intent.putExtra(EXTRA_DEBUG_FLAG, true);
		return this;
	}

	public boolean isDebug() {
		return intent.getBooleanExtra(EXTRA_DEBUG_FLAG, false);
	}
}
