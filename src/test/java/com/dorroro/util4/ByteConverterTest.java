package com.dorroro.util4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteConverterTest {

	@Test
	public void bcdAndHexRules() {
		assertEquals("0123", ByteConverter.bcdToString(new byte[] { 0x01, 0x23 }, 0, 4, true));
		assertEquals("123", ByteConverter.bcdToString(new byte[] { 0x01, 0x23 }, 0, 3, true));
		assertEquals("012", ByteConverter.bcdToString(new byte[] { 0x01, 0x23 }, 0, 3, false));
		assertArrayEquals(new byte[] { 0x01, 0x23 }, ByteConverter.stringToBcd("123", true));
		assertArrayEquals(new byte[] { 0x12, 0x30 }, ByteConverter.stringToBcd("123", false));
		assertEquals(1250L, ByteConverter.bcdValue(new byte[] { 0, 0, 0, 0, 0x12, 0x50 }, 0, 12, true));
		assertEquals("12", ByteConverter.stripPadding("12FF", 'F'));
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, ByteConverter.intToBytes(0x102, 4, true));
		assertEquals(0x0201, ByteConverter.bytesToInteger(new byte[] { 1, 2 }, 0, 2, false));
		assertArrayEquals(new byte[] { 0x0A, (byte) 0xBC }, ByteConverter.hexToBytes("abc"));
	}
}
