/*
 * Reply to the read command; the data field holds at most 1024 bytes, decoded as a raw byte array.
 */
package com.dorroro.file;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class ReadResponse extends RecordBase {
	@FieldAnnotation(name= "读取的数据",index=0,maxLength=1024,serializer=ByteArraySerializer.class)
	byte[] data;

	public byte[] getData() {
		return data;
	}
	
}
