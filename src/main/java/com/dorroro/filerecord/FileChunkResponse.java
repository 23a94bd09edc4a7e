/*
 * Holds a ReadStatus result decoded through ExecStatusMap, a length read by IntSerializer and a
 * content byte array copied by ByteArraySerializer; each field has only a getter.
 */
package com.dorroro.filerecord;

import com.dorroro.file2.ReadStatus;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntSerializer;

@RecordAnnotation
public class FileChunkResponse extends RecordBase {

	@FieldAnnotation(a = "执行结果", b = 0, d = 2, e = 2, h = ExecStatusMap.class)
	private ReadStatus result;

	/**
	 * IntSerializer throws IllegalArgumentException when asked to decode anything other than
	 * exactly 4 bytes.
	 */
	@FieldAnnotation(a = "文件长度", b = 1, d = 4, e = 4, h = IntSerializer.class)
	private int length;

	@FieldAnnotation(a = "文件内容", b = 2, d = 1024, h = ByteArraySerializer.class)
	private byte[] content;

	public FileChunkResponse() {

	}

	public ReadStatus getResult() {
		return this.result;
	}

	public int getLength() {
		return this.length;
	}

	public byte[] getContent() {
		return this.content;
	}

}
