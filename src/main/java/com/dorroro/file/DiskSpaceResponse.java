/*
 * Reply to the disk space query, holding used and free space read as two fixed eight-byte fields
 * at index 0 and 1.
 */
package com.dorroro.file;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.LongSerializer;

@RecordAnnotation
public class DiskSpaceResponse extends RecordBase {
	@FieldAnnotation(name= "使用磁盘空间",index=0,maxLength=8,minLength=8,serializer=LongSerializer.class)
	private int usedSpace;
	@FieldAnnotation(name= "未使用磁盘空间", index=1,maxLength=8,minLength=8,serializer=LongSerializer.class)
	private int freeSpace;
	public int getUsedSpace() {
		return usedSpace;
	}
	public int getFreeSpace() {
		return freeSpace;
	}
	/**
	 * The total is computed as the int sum of the two fields, e.g. used 300 and free 700 give
	 * 1000.
	 */
	public int getTotalSpace() {
		return usedSpace+freeSpace;
	}
	
}
