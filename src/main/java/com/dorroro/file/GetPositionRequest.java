/*
 * Position query, command 0xc1/10: sends the two-byte handle that OpenFileResponse returned and
 * expects a GetPositionResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(command= {(byte)0xc1, 10},response= GetPositionResponse.class)
public class GetPositionRequest extends BaseConnection {
	@FieldAnnotation(name="文件句柄",index=0,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int fileHandle;
	
	public GetPositionRequest( int fileHandle) {
		super();
		this.fileHandle = fileHandle;
	}
	
}
