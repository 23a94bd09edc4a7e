/*
 * Rename command 0xc1/9: sends the old name at field index 0 and the new name at index 1, each up
 * to 128 long, and expects a RenameFileResponse.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(command= { (byte)0xc1 ,9},response= RenameFileResponse.class)
public class RenameFileRequest extends BaseConnection {
	@FieldAnnotation(name="原文件名",index=0,maxLength=128,serializer=StringSerializer.class)
	String oldName;
	@FieldAnnotation(name= "新文件名",index=1,maxLength=128,serializer=StringSerializer.class)
	String newName;
	public RenameFileRequest(String oldName, String newName) {
		super();
		this.oldName = oldName;
		this.newName = newName;
	}
	
	
}
