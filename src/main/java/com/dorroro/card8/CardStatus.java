package com.dorroro.card8;

import com.dorroro.util4.HexUtil;

/**
 * The card a reader found: its type, serial number and ATQA.
 */
public class CardStatus {

	private final CardType cardType;
	private final byte[] serialNumber;
	private final byte[] atqa;

	public CardStatus(CardType cardType, byte[] serialNumber, byte[] atqa) {
		this.cardType = cardType;
		this.serialNumber = serialNumber;
		this.atqa = atqa;
	}

	public String getStatus() {
		return cardType + ",sn:" + HexUtil.toHex(serialNumber) + ",atqa:" + HexUtil.toHex(atqa);
	}
}
