package com.dorroro.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.api2.Alignment;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.messaging.FrameCodec;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.serial.BcdSerializer;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.KeyCategoryType;
import com.dorroro.serial.ShortSerializer;
import com.dorroro.serial.StringSerializer;

import org.junit.Test;

import java.util.Arrays;

public class RecordCodecTest {

	@RecordAnnotation
	public static class Answer extends RecordBase {
		@FieldAnnotation(name = "句柄", index = 0, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
		int handle;
		@FieldAnnotation(name = "金额", index = 1, maxLength = 3, minLength = 3, codec = BcdSerializer.class)
		String amount;
		@FieldAnnotation(name = "数据", index = 2, maxLength = 8, type = ByteArraySerializer.class)
		byte[] data;
	}

	@RecordAnnotation
	public static class KeyNotice extends ValueBase {
		@FieldAnnotation(index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		int key;
	}

	@ConfigAnnotation(command = { 0x1A, 0x05 }, response = Answer.class, alternateResponse = KeyNotice.class)
	public static class Ask extends BaseConnection {
		@FieldAnnotation(name = "主账号", index = 2, maxLength = 6, minLength = 6, padding = 0x46, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
		byte[] pan = { 0x12, 0x34 };
		@FieldAnnotation(name = "名称", index = 0, maxLength = 16, serializer = StringSerializer.class)
		String name = "ab";
		@FieldAnnotation(name = "模式", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		int mode = 7;
		@FieldAnnotation(name = "密钥类型", index = 3, maxLength = 1, minLength = 1, serializer = KeyCategoryType.class)
		KeyScheme scheme = KeyScheme.DUKPT;
	}

	@com.dorroro.packet.ConfigAnnotation(a = { (byte) 0xC1, 0x05 }, b = ShortAnswer.class)
	public static class ShortAsk extends BaseConnection {
	}

	@com.dorroro.packet.RecordAnnotation
	public static class ShortAnswer extends com.dorroro.packet.RecordBase {
		@com.dorroro.packet.FieldAnnotation(a = "结果", b = 1, d = 2, e = 2, h = ShortSerializer.class)
		int result;
		@com.dorroro.packet.FieldAnnotation(name = "类型", index = 0, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
		int kind;
	}

	@Test
	public void requestGoesOutAsFrameFieldByField() {
		byte[] frame = new FrameCodec().encode(5, new Ask());
		byte[] body = {
				5, 0x1A, 0x05,                  // serial id, command
				0, 2, 'a', 'b',                 // name: two-byte length, then its bytes
				7,                              // mode, fixed one byte
				0x46, 0x46, 0x46, 0x46, 0x12, 0x34, // pan: right-aligned, padded with 'F'
				1 };                            // DUKPT through KeyCategoryType
		assertEquals(0x02, frame[0]);
		assertEquals(body.length, ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF));
		assertArrayEquals(body, Arrays.copyOfRange(frame, 3, 3 + body.length));
		assertEquals(0x03, frame[frame.length - 2]);
		byte lrc = 0;
		for (int i = 1; i < frame.length - 1; i++) {
			lrc ^= frame[i];
		}
		assertEquals(lrc, frame[frame.length - 1]);
	}

	@Test
	public void answerIsReadIntoItsRecord() throws Exception {
		byte[] bytes = { 0x01, 0x02, 0x00, 0x12, 0x50, 0, 3, 9, 8, 7 };
		Answer a = RecordCodec.decode(Answer.class, bytes, 0, bytes.length);
		assertEquals(0x0102, a.handle);
		assertEquals("001250", a.amount);
		assertArrayEquals(new byte[] { 9, 8, 7 }, a.data);
		assertTrue(a.isSuccess());
		assertArrayEquals(bytes, RecordCodec.encode(a));
	}

	@Test
	public void wrongLengthsAreRefused() throws Exception {
		byte[] extra = { 0x01, 0x02, 0x00, 0x12, 0x50, 0, 0, 0x55 };
		try {
			RecordCodec.decode(Answer.class, extra, 0, extra.length);
			fail("bytes left over");
		} catch (IllegalArgumentException expected) {
		}
		byte[] tooLong = { 0x01, 0x02, 0x00, 0x12, 0x50, 0, 9, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		try {
			RecordCodec.decode(Answer.class, tooLong, 0, tooLong.length);
			fail("field longer than maxLength");
		} catch (IllegalArgumentException expected) {
		}
		Ask ask = new Ask();
		ask.pan = new byte[7];
		try {
			RecordCodec.encode(ask);
			fail("value longer than its fixed field");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void everyPackageSpellingIsRead() throws Exception {
		assertArrayEquals(new byte[] { (byte) 0xC1, 0x05 }, RecordCodec.commandOf(ShortAsk.class));
		assertEquals(Arrays.<Class<?>>asList(ShortAnswer.class), RecordCodec.responseTypesOf(ShortAsk.class));
		assertEquals(Arrays.<Class<?>>asList(Answer.class, KeyNotice.class), RecordCodec.responseTypesOf(Ask.class));
		ShortAnswer a = RecordCodec.decode(ShortAnswer.class, new byte[] { 4, 0x30, 0x30 }, 0, 3);
		assertEquals(4, a.kind);
		assertEquals(0x3030, a.result);
	}
}
