/*
 * Request parameters for the EMV kernel, with each field bound to a tag through EmvTag so that the
 * TlvObject base can map it. EmvTransaction fills it in prepareRequest and advanceState, then
 * passes it to startKernel, processStep and stopKernel. Amounts are strings of minor units. The
 * force-online switch is kept as a FLAG_ON or FLAG_OFF integer behind a boolean API.
 */
package com.dorroro.emv7;

import com.dorroro.emv9.EmvTag;
import com.dorroro.emv9.TlvObject;

/**
 * emv模块请求参数
 */
public class EmvTransData extends TlvObject {
	public static final int ACCOUNT_TYPE_DEFAULT = 0x0;
	public static final int ACCOUNT_TYPE_SAVINGS = 0x1;
	public static final int FLAG_OFF = 0x0;
	public static final int FLAG_ON = 0x1;

	public EmvTransData() {
		super();
	}

	public String getAmountAuthorized() {
		return amountAuthorized;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * Expects the minor-unit string from formatAmount; for example 12.345 is rounded to 12.35 and
	 * sent as "1235".
	 */
	public void setAmountAuthorized(String amountAuthorized) {
		this.amountAuthorized = amountAuthorized;
	}

	public void setForceOnline(boolean forceOnline) {
		// Stored as 1 or 0 so the tag carries an integer; isForceOnline compares it back against
		// FLAG_ON.
		this.forceOnline = forceOnline ? FLAG_ON : FLAG_OFF;
	}

	public void setTvr(byte[] tvr) {
		this.tvr = tvr;
	}

	public String getAmountOther() {
		return amountOther;
	}

	/**
	 * prepareRequest sets 0 when a contact reader is supported, 1 when only contactless is, and
	 * otherwise the subclass's defaultMediaType.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setAmountOther(String amountOther) {
		this.amountOther = amountOther;
	}

	public void setIccData(byte[] iccData) {
		this.iccData = iccData;
	}

	public int getTransactionType() {
		return transactionType;
	}

	/**
	 * advanceState passes the code looked up in STEP_CODES for the new step, for example 1 for
	 * ONLINE_PENDING and 6 for ACCEPTED.
	 */
	public void setEmvMode(int emvMode) {
		this.emvMode = emvMode;
	}

	public int getMode() {
		return mode;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getEmvMode() {
		return emvMode;
	}

	public void setTerminalCapability(int terminalCapability) {
		this.terminalCapability = terminalCapability;
	}

	/**
	 * True until setForceOnline(false) is called, because the field starts at FLAG_ON.
	 */
	public boolean isForceOnline() {
		return forceOnline == FLAG_ON;
	}

	public int getCardType() {
		return cardType;
	}

	public byte[] getTvr() {
		return tvr;
	}

	public byte[] getIccData() {
		return iccData;
	}

	public int getTerminalCapability() {
		return terminalCapability;
	}

	/** target tag:57200 */
	@EmvTag(tag = 0xdf70)
	private int mode = 0;

	/** target tag:156 */
	@EmvTag(tag = 0x9C)
	private int transactionType;

	/** target tag:40706 */
	@EmvTag(tag = 0x9F02)
	private String amountAuthorized;

	/** target tag:40707 */
	@EmvTag(tag = 0x9F03)
	private String amountOther;

	/** target tag:57201 */
	@EmvTag(tag = 0xDF71)
	private int emvMode;

	/** tag 57202 */
	@EmvTag(tag = 0xdf72)
	private int forceOnline = FLAG_ON;

	/** target tag:57203 */
	@EmvTag(tag = 0xdf73)
	private int cardType;

	/** 57204 */
	@EmvTag(tag = 0xdf74)
	private byte[] tvr;

	/** 57141 */
	@EmvTag(tag = 0xdf35)
	private byte[] iccData;

	/** 57212 */
	@EmvTag(tag = 0xdf7c)
	private int terminalCapability;

}
