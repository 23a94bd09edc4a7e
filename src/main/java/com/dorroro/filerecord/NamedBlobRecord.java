/*
 * Carries a name and a content byte array, with ConfigAnnotation bytes 0xC1, 0x03 and
 * ExecResultResponse; both fields are set only through the constructor.
 */
package com.dorroro.filerecord;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.StringSerializer;

/**
 * <pre>
 * Command:	0xC1
 * SubCommand:0x03
 * </pre>
 */
@ConfigAnnotation(a = { (byte) 0xC1, (byte) 0x03 }, b = ExecResultResponse.class)
public class NamedBlobRecord extends BaseConnection {

	@FieldAnnotation(a = "记录名", b = 0, d = 12, h = StringSerializer.class)
	private String name;

	@FieldAnnotation(a = "记录内容", b = 1, d = 1024, h = ByteArraySerializer.class)
	private byte[] content;

	// Keeps the caller's array by reference, without copying.
	public NamedBlobRecord(final String name, final byte[] content) {
		super();
		this.name = name;
		this.content = content;
	}
}
