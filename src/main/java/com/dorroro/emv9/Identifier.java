package com.dorroro.emv9;

/**
 * The EMV kernel a record is meant for; emv6.TagIdType sends it as one byte, 0 to 2. A
 * TransactionDevice is told it through setListener.
 */
public enum Identifier implements DeviceListener {
	GENERAL,
	LAKALA,
	RF
}
