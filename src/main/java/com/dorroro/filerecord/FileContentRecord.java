/*
 * Carries a name, an int offset written by IntSerializer and a content byte array, and its
 * ConfigAnnotation pairs the bytes 0xC1, 0x07 with ResultCodeResponse.
 */
package com.dorroro.filerecord;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntSerializer;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(a = { (byte) 0xC1, (byte) 0x07 }, b = ResultCodeResponse.class)
public class FileContentRecord extends BaseConnection {
	@FieldAnnotation(a = "文件名", b = 0, d = 12, h = StringSerializer.class)
	private String name;

	@FieldAnnotation(a = "偏移量", b = 1, d = 4, e = 4, h = IntSerializer.class)
	private int offset;

	@FieldAnnotation(a = "文件内容", b = 2, d = 1024, h = ByteArraySerializer.class)
	private byte[] content;

	public FileContentRecord(final String name, final int offset, final byte[] content) {
		super();
		this.name = name;
		this.offset = offset;
		// Stores the caller's array reference, not a copy, so later changes to that array show
		// through this field.
		this.content = content;
	}
}
