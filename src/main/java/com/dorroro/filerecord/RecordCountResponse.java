/*
 * Holds one count decoded by HexIntegerSerializer, which renders the bytes as a hex string and
 * parses that string base 16 into an int.
 */
package com.dorroro.filerecord;

import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;
import com.dorroro.serial.HexIntegerSerializer;

/**
 * <pre>
 * Bytes:	4
 * </pre>
 */
@RecordAnnotation
public class RecordCountResponse extends RecordBase {
	@FieldAnnotation(a = "记录数", b = 0, d = 4, e = 4, h = HexIntegerSerializer.class)
	private int count;

	public int getCount() {
		return this.count;
	}

}
