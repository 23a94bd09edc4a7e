/*
 * Carries a name, an int number, two keyword strings and a content byte array; its
 * ConfigAnnotation pairs the bytes 0xC1, 0x04 with ExecResultAckResponse.
 */
package com.dorroro.filerecord;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntSerializer;
import com.dorroro.serial.StringSerializer;

/**
 * <pre>
 * Command:	0xC1
 * SubCommand:0x04
 * </pre>
 */
@ConfigAnnotation(a = { (byte) 0xC1, (byte) 0x04 }, b = ExecResultAckResponse.class)
public class KeywordContentRecord extends BaseConnection {
	// The name, number and both keyword declarations match those in KeywordRecord, which has no
	// content field.
	@FieldAnnotation(a = "记录名", b = 0, d = 12, h = StringSerializer.class)
	private String name;

	@FieldAnnotation(a = "记录号", b = 1, d = 4, e = 4, h = IntSerializer.class)
	private int number;

	// StringSerializer returns the keyword's GBK bytes as they are, adding no padding and cutting
	// nothing.
	@FieldAnnotation(a = "检索字段1", b = 2, d = 32, h = StringSerializer.class)
	private String keyword1;

	@FieldAnnotation(a = "检索字段2", b = 3, d = 32, h = StringSerializer.class)
	private String keyword2;

	@FieldAnnotation(a = "记录内容", b = 4, d = 1024, h = ByteArraySerializer.class)
	private byte[] content;

	public KeywordContentRecord(final String name, final int number, final String keyword1,
			final String keyword2, final byte[] content) {
		super();
		this.name = name;
		this.number = number;
		this.keyword1 = keyword1;
		this.keyword2 = keyword2;
		// The content array is kept by reference, as given.
		this.content = content;
	}
}
