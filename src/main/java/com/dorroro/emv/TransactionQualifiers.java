package com.dorroro.emv;

import com.dorroro.emv9.BitLocation;
import com.dorroro.emv9.BitMap;

/**
 * Terminal transaction qualifiers (tag 9F66), four bytes; the constants are the bits of byte 0.
 */
public class TransactionQualifiers extends BitMap {

	public static final BitLocation SIZE_128 = new BitLocation(0x80);
	public static final BitLocation SIZE_64 = new BitLocation(0x40);
	public static final BitLocation SIZE_32 = new BitLocation(0x20);
	public static final BitLocation SIZE_16 = new BitLocation(0x10);
	public static final BitLocation SIZE_8 = new BitLocation(0x8);
	public static final BitLocation SIZE_4 = new BitLocation(0x4);
	public static final BitLocation SIZE_2 = new BitLocation(0x2);

	public TransactionQualifiers() {
		super(4);
	}
}
