/*
 * Reply to the position query, carrying the current pointer position as a fixed two-byte field at
 * index 0.
 */
package com.dorroro.file;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ShortSerializer;

@RecordAnnotation
public class GetPositionResponse  extends RecordBase{
	@FieldAnnotation(name= "指针位置",index=0,maxLength=2,minLength=2,serializer=ShortSerializer.class)
	int position;

	public int getPosition() {
		return position;
	}
	
}
