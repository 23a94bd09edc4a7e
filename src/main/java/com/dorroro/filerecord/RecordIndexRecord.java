/*
 * Carries a name plus five ints, a record length and an offset and length for each of two
 * keywords, all written by ShortSerializer; ConfigAnnotation pairs 0xC1, 0x01 with EmptyResponse.
 */
package com.dorroro.filerecord;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.serial.ShortSerializer;
import com.dorroro.serial.StringSerializer;

/**
 * <pre>
 * Command:	0xC1
 * SubCommand:0x01
 * </pre>
 */
@ConfigAnnotation(a = { (byte) 0xC1, (byte) 0x01 }, b = EmptyResponse.class)
public class RecordIndexRecord extends BaseConnection {
	@FieldAnnotation(a = "记录名", b = 0, d = 12, h = StringSerializer.class)
	private String name;

	// ShortSerializer is an IntegerSerializer set to two bytes, so each of these five values is
	// encoded through ByteConverter.integerToBytes with width 2.
	@FieldAnnotation(a = "每条记录长度", b = 1, d = 2, e = 2, h = ShortSerializer.class)
	private int recordLength;

	@FieldAnnotation(a = "检索字段 1 偏移", b = 2, d = 2, e = 2, h = ShortSerializer.class)
	private int keyword1Offset;

	@FieldAnnotation(a = "检索字段 1 的长度", b = 3, d = 2, e = 2, h = ShortSerializer.class)
	private int keyword1Length;

	@FieldAnnotation(a = "检索字段 2 偏移", b = 4, d = 2, e = 2, h = ShortSerializer.class)
	private int keyword2Offset;

	@FieldAnnotation(a = "检索字段 2 的长度", b = 5, d = 2, e = 2, h = ShortSerializer.class)
	private int keyword2Length;

	// Stores the six values as given, with no range checks.
	public RecordIndexRecord(final String name, final int recordLength,
			final int keyword1Offset, final int keyword1Length,
			final int keyword2Offset, final int keyword2Length) {
		super();
		this.name = name;
		this.recordLength = recordLength;
		this.keyword1Offset = keyword1Offset;
		this.keyword1Length = keyword1Length;
		this.keyword2Offset = keyword2Offset;
		this.keyword2Length = keyword2Length;
	}

}
