package com.dorroro.pinpadapi;

/**
 * Data bits of the PIN pad's serial port, in message.DataBitsCodec's order (8, 7, 6, 5).
 */
public enum DataBit {
	DATA_BIT_EIGHT,
	DATA_BIT_SEVEN,
	DATA_BIT_SIX,
	DATA_BIT_FIVE
}
