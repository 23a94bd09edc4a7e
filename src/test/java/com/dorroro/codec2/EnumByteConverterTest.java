package com.dorroro.codec2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.card8.MifareKeyType;
import com.dorroro.serial.TagTypeMap;

import org.junit.Test;

public class EnumByteConverterTest {

	@Test
	public void constantsMapToTheirRowsAndUnknownCodesFail() throws Exception {
		TagTypeMap map = new TagTypeMap();
		MifareKeyType second = MifareKeyType.values()[1];
		assertArrayEquals(new byte[] { 0 }, map.serialize(second));
		assertEquals(MifareKeyType.values()[2], map.deserialize(new byte[] { 7, 97 }, 1, 1));
		try {
			map.deserialize(new byte[] { 5 }, 0, 1);
			fail("no row for 5");
		} catch (IllegalArgumentException expected) {
		}
		try {
			map.serialize("KEY_A");
			fail("not a MifareKeyType");
		} catch (IllegalArgumentException expected) {
		}
	}
}
