/*
 * Wraps one byte array, content, tied by its annotation to ByteArraySerializer, which decodes by
 * copying the given bytes into a new array.
 */
package com.dorroro.filerecord;

import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

/**
 * <pre>
 * Bytes:	1024
 * </pre>
 */
@RecordAnnotation
public class ContentResponse extends RecordBase {
	@FieldAnnotation(a = "记录内容", b = 4, d = 1024, h = ByteArraySerializer.class)
	private byte[] content;

	public byte[] getContent() {
		return this.content;
	}

}
