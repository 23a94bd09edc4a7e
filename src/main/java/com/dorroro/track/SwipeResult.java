package com.dorroro.track;

/**
 * The outcome of a card swipe: how it ended and, when it succeeded, the account and the track
 * data the reader gave.
 */
public class SwipeResult {

	private final ReadMode readMode;
	private AccountInfo accountInfo;
	private Track[] trackModes;
	private byte[] track1;
	private byte[] track2;
	private byte[] track3;
	private byte[] trackData;
	private String expiryDate;
	private String serviceCode;
	private byte[] ksn;
	private byte[] encryptedData;

	public SwipeResult(ReadMode readMode) {
		this.readMode = readMode;
	}

	public SwipeResult(AccountInfo accountInfo, Track[] trackModes, byte[] track1, byte[] track2, byte[] track3,
			byte[] trackData, String expiryDate, String serviceCode, byte[] ksn, byte[] encryptedData) {
		this(ReadMode.SUCCESS);
		this.accountInfo = accountInfo;
		this.trackModes = trackModes;
		this.track1 = track1;
		this.track2 = track2;
		this.track3 = track3;
		this.trackData = trackData;
		this.expiryDate = expiryDate;
		this.serviceCode = serviceCode;
		this.ksn = ksn;
		this.encryptedData = encryptedData;
	}
}
