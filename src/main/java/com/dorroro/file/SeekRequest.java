/*
 * Seek command 0xc1/5: sends a two-byte handle, a two-byte offset and a one-byte seek mode in
 * field index order, and expects a SeekResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(command = {(byte)0xc1, 5},response= SeekResponse.class)
public class SeekRequest extends BaseConnection {
	@FieldAnnotation(name= "文件句柄",index=0,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int fileHandle;
	@FieldAnnotation(name= "位移数",index=1,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int offset;
	// RemoteFileStream.seek passes mode 1 here.
	@FieldAnnotation(name= "偏移模式",index=2,maxLength=1,minLength=1,serializer=IntegerSerializer.class)
	int seekMode;

	public SeekRequest(int fileHandle, int offset, int seekMode) {
		super();
		this.fileHandle = fileHandle;
		this.offset = offset;
		this.seekMode = seekMode;
	}
	
	
}
