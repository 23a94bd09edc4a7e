/*
 * Close command 0xc1/2: carries one file handle, and its reply is parsed as CloseResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(command= {(byte)0xc1, 2},response= CloseResponse.class)
public class CloseRequest extends BaseConnection {
	// The handle takes exactly two bytes at field index 0, encoded by ShortSerializer.
	@FieldAnnotation(name= "文件句柄",index=0,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int fileHandle;

	public CloseRequest(int fileHandle) {
		super();
		this.fileHandle = fileHandle;
	}
	
	

}
