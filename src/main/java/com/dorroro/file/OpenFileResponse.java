/*
 * Reply to the open command; RemoteFileStream stores this two-byte handle and passes it to its
 * handle-based requests.
 */
package com.dorroro.file;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ShortSerializer;

@RecordAnnotation
public class OpenFileResponse extends RecordBase {
	@FieldAnnotation(name= "文件句柄", index=0,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int fileHandle;

	public int getFileHandle() {
		return fileHandle;
	}
}
