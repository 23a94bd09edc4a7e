package com.dorroro.track;

/**
 * The account of a swiped card, as AccountInfo.
 */
public class CardInfo extends AccountInfo {

	public CardInfo(String accountNo, String accountHash) {
		super(accountNo, accountHash);
	}
}
