/*
 * Carries a name, an int number and two keyword strings, the same fields as KeywordContentRecord
 * minus content, with ConfigAnnotation bytes 0xC1, 0x05 and ContentResponse.
 */
package com.dorroro.filerecord;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.serial.IntSerializer;
import com.dorroro.serial.StringSerializer;

/**
 * <pre>
 * Command:	0xC1
 * SubCommand:0x05
 * </pre>
 */
@ConfigAnnotation(a = { (byte) 0xC1, (byte) 0x05 }, b = ContentResponse.class)
public class KeywordRecord extends BaseConnection {
	@FieldAnnotation(a = "记录名", b = 0, d = 12, h = StringSerializer.class)
	private String name;

	// IntSerializer writes number through ByteConverter.integerToBytes with a width of four and
	// refuses any value that is not an Integer.
	@FieldAnnotation(a = "记录号", b = 1, d = 4, e = 4, h = IntSerializer.class)
	private int number;

	@FieldAnnotation(a = "检索字段1", b = 2, d = 32, h = StringSerializer.class)
	private String keyword1;

	@FieldAnnotation(a = "检索字段2", b = 3, d = 32, h = StringSerializer.class)
	private String keyword2;

	public KeywordRecord(final String name, final int number, final String keyword1,
			final String keyword2) {
		super();
		this.name = name;
		this.number = number;
		this.keyword1 = keyword1;
		this.keyword2 = keyword2;
	}

}
