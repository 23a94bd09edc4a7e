/*
 * Read command 0xc1/3: asks for readLength bytes from an open handle; both values are fixed
 * two-byte fields, and the reply is a ReadResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(command= {(byte)0xc1, 3},response= ReadResponse.class)
public class ReadRequest extends BaseConnection {
	@FieldAnnotation(name= "文件句柄",index=0,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int fileHandle;
	// RemoteFileStream fills this with the caller's buffer length.
	@FieldAnnotation(name= "读取长度",index=1,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int readLength;

	public ReadRequest(int fileHandle, int readLength) {
		super();
		this.fileHandle = fileHandle;
		this.readLength = readLength;
	}
	
	

}
