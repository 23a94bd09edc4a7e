/*
 * Open command 0xc1/1: sends a file name and a one-byte open mode; the OpenFileResponse reply
 * yields the handle that later read, seek, position and close requests carry.
 */
package com.dorroro.file;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(command= {(byte)0xc1, 1},response= OpenFileResponse.class)
public class OpenFileRequest extends BaseConnection {
	@FieldAnnotation(name="文件名称",index=0,maxLength=128,serializer=StringSerializer.class)
	String fileName;
	@FieldAnnotation(name= "打开模式",index=1,maxLength=1,minLength=1,serializer=IntegerSerializer.class)
	int openMode;
	
	public OpenFileRequest(String fileName,int openMode) {
		super();
		this.fileName=fileName;
		this.openMode=openMode;
	}

}
