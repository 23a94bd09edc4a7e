/*
 * TLV message whose fields are bound to EMV tags by @EmvTag; QpbocModuleBase fills one for each
 * contactless request.
 */
package com.dorroro.emv7;

import com.dorroro.emv9.EmvTag;
import com.dorroro.emv9.TlvObject;

/**
 * <p>
 * [功能描述]：公共交易信息定义
 */
public class TransactionMessage extends TlvObject {
	/**
	 * Transaction type passed to buildRequest.
	 */
	@EmvTag(tag = 0x9c)
	private int transactionType;
	/**
	 * Holds the trade state passed to buildRequest.
	 */
	@EmvTag(tag = 0xDF7C)
	private int counter;
	// 交易所需标签列表
	@EmvTag(tag = 0xDF35)
	private byte[] cardData;

	public String getAuthCode() {
		return authCode;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * Amount in minor units as a decimal string, e.g. "1235" for 12.35.
	 */
	@EmvTag(tag = 0x9f02)
	private String authCode;

	public void setCardData(byte[] cardData) {
		this.cardData = cardData;
	}

	/**
	 * Set only for offline requests; otherwise left null.
	 */
	@EmvTag(tag = 0x9f66)
	private byte[] cryptogram;

	public int getTransactionType() {
		return transactionType;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setCryptogram(byte[] cryptogram) {
		this.cryptogram = cryptogram;
	}

	public byte[] getCardData() {
		return cardData;
	}

	public int getCounter() {
		return counter;
	}

	public byte[] getCryptogram() {
		return cryptogram;
	}

}
