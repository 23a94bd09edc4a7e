/*
 * Reply to the length query; the length comes from a fixed eight-byte field at index 0 decoded by
 * LongSerializer.
 */
package com.dorroro.file;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.LongSerializer;

@RecordAnnotation
public class FileLengthResponse extends RecordBase {
	@FieldAnnotation(name= "文件长度",index=0,maxLength=8,minLength=8,serializer=LongSerializer.class)
	int fileLength;

	public int getFileLength() {
		return fileLength;
	}
	
	
}
