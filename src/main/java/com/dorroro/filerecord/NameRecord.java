/*
 * Carries just one string, name, which StringSerializer turns into GBK bytes; its ConfigAnnotation
 * pairs the bytes 0xC1, 0x02 with RecordCountResponse.
 */
package com.dorroro.filerecord;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.serial.StringSerializer;

/**
 * <pre>
 * Command:	0xC1
 * SubCommand:0x02
 * Bytes:	12
 * </pre>
 */
@ConfigAnnotation(a = { (byte) 0xC1, (byte) 0x02 }, b = RecordCountResponse.class)
public class NameRecord extends BaseConnection {
	@FieldAnnotation(a = "记录名", b = 0, d = 12, h = StringSerializer.class)
	private String name;

	// The argument called json is stored unchanged as name.
	public NameRecord(final String json) {
		super();
		this.name = json;
	}
}
