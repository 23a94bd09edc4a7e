/*
 * File length query, command 0xc1/6: the file is named, not referenced by handle, and the reply is
 * a FileLengthResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(command= {(byte)0xc1, 6},response= FileLengthResponse.class)
public class FileLengthRequest extends BaseConnection {
	@FieldAnnotation(name="文件名称",index=0,maxLength=128,serializer=StringSerializer.class)
	String fileName;

	public FileLengthRequest( String fileName) {
		super();
		this.fileName = fileName;
	}
	
	
}
