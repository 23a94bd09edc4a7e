package com.dorroro.codec4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dorroro.card.CardRecord;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The ID card's holder record as the SAM hands it back: UTF-16LE text fields from byte 14.
 */
public class FrameCodecTest {

	private static void put(byte[] record, int offset, int length, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
		System.arraycopy(bytes, 0, record, offset, Math.min(length, bytes.length));
	}

	private static byte[] record(String gender, String nation) {
		byte[] record = new byte[14 + 256];
		put(record, 14, 30, "张三              ");
		put(record, 44, 2, gender);
		put(record, 46, 4, nation);
		put(record, 50, 16, "19900101");
		put(record, 66, 70, "北京市东城区一号                           ");
		put(record, 136, 36, "11010119900101001X");
		put(record, 172, 30, "北京市公安局东城分局     ");
		put(record, 202, 16, "20200101");
		put(record, 218, 16, "20400101");
		return record;
	}

	@Test
	public void parsesTheHolderRecord() {
		CardRecord card = FrameCodec.parsePersonInfo(record("1", "01"));
		assertEquals("张三", card.name.trim());
		assertEquals("男", card.gender);
		assertEquals("汉", card.nation);
		assertEquals("19900101", card.birth);
		assertEquals("北京市东城区一号", card.address.trim());
		assertEquals("11010119900101001X", card.idNumber);
		assertEquals("北京市公安局东城分局", card.authority.trim());
		assertEquals("20200101", card.validStart);
		assertEquals("20400101", card.validEnd);
	}

	@Test
	public void genderOtherThanOneIsFemaleAndAnUnlistedNationIsBlank() {
		CardRecord card = FrameCodec.parsePersonInfo(record("2", "60"));
		assertEquals("女", card.gender);
		assertEquals("", card.nation);
		assertEquals("外国血统中国籍人士", FrameCodec.parsePersonInfo(record("1", "98")).nation);
	}

	@Test
	public void reassemblesEveryByteOfAChunkedReply() {
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i + 1);
		// a spare byte, the length (data + 2, little-endian) and 62 data bytes; then a spare byte and the other 38
		byte[] chunked = new byte[3 + 62 + 1 + 38];
		chunked[1] = 102;
		System.arraycopy(data, 0, chunked, 3, 62);
		System.arraycopy(data, 62, chunked, 66, 38);
		assertArrayEquals(data, FrameCodec.reassembleChunks(chunked));
	}
}
