/*
 * Holds a name, an offset and a length, each tied by its annotation to a serializer, and its
 * ConfigAnnotation pairs the bytes 0xC1, 0x08 with FileChunkResponse.
 */
package com.dorroro.filerecord;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.serial.IntSerializer;
import com.dorroro.serial.ShortSerializer;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(a = { (byte) 0xC1, (byte) 0x08 }, b = FileChunkResponse.class)
public class FileChunkRequest extends BaseConnection {
	@FieldAnnotation(a = "文件名", b = 0, d = 12, h = StringSerializer.class)
	private String name;

	@FieldAnnotation(a = "偏移量", b = 1, d = 4, e = 4, h = IntSerializer.class)
	private int offset;

	// Though declared as an int, length goes through ShortSerializer, which is an
	// IntegerSerializer set to two bytes.
	@FieldAnnotation(a = "数据长度", b = 2, d = 2, e = 2, h = ShortSerializer.class)
	private int length;

	public FileChunkRequest(final String name, final int offset, final int length) {
		super();
		this.name = name;
		this.offset = offset;
		this.length = length;
	}

}
