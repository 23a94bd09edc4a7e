/*
 * Reply to the existence check, carrying a single flag decoded by BooleanSerializer from at most
 * one byte.
 */
package com.dorroro.file;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.BooleanSerializer;

@RecordAnnotation
public class FileExistsResponse extends RecordBase {
	@FieldAnnotation(name="文件存在标志",index=0,maxLength=1,serializer=BooleanSerializer.class)
	boolean exists;

	public boolean isExists() {
		return exists;
	}
	
}
