package com.dorroro.pinpadapi;

/**
 * Parity of the PIN pad's serial port, sent by message.ErrorCodeTypeAdapter.
 */
public enum Parity {
	PARITY_NONE,
	PARITY_ODD,
	PARITY_EVEN
}
