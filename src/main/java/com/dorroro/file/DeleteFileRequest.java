/*
 * Delete command 0xc1/7: sends one file name and expects a DeleteFileResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(command= {(byte)0xc1, 7},response= DeleteFileResponse.class)
public class DeleteFileRequest extends BaseConnection {
	// Only a maximum length of 128 is declared here, unlike the fixed-width handle fields.
	@FieldAnnotation(name= "文件名称",index=0,maxLength=128,serializer=StringSerializer.class)
	String fileName;

	public DeleteFileRequest(String fileName) {
		super();
		this.fileName = fileName;
	}
	
	
}
