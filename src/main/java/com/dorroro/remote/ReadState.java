package com.dorroro.remote;

/**
 * A step of an ID-card read that nfc2's NFC readers report: the server session started, or the
 * SAM rejected the card.
 */
public enum ReadState {
	READ_START,
	READ_FAILED
}
