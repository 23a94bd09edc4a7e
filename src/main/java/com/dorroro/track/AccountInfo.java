package com.dorroro.track;

/**
 * A card's primary account number and its hash.
 */
public class AccountInfo {

	private final String accountNo;
	private final String accountHash;

	public AccountInfo(String accountNo, String accountHash) {
		this.accountNo = accountNo;
		this.accountHash = accountHash;
	}

	@Override
	public String toString() {
		return "account(" + accountNo + "," + accountHash + ")";
	}
}
