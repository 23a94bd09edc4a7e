package com.dorroro.pinpadapi;

/**
 * Baud rates of the PIN pad's serial port, sent by message.BaudRateCodec.
 */
public enum BaudRate {
	BPS_1200,
	BPS_2400,
	BPS_4800,
	BPS_9600,
	BPS_19200,
	BPS_38400,
	BPS_57600,
	BPS_115200
}
