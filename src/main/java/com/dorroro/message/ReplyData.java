/*
 * Reply record holding a response code fixed at length 2 and an eight-byte check value, both
 * fixed-length fields read in index order.
 */
package com.dorroro.message;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class ReplyData extends RecordBase {
	@FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
	private String responseCode;
	@FieldAnnotation(name = "Checkvalue", index = 1, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
	private byte[] checkValue;

	public String getResponseCode() {
		return responseCode;
	}
	
	/**
	 * Returns the stored array itself, so callers share it.
	 */
	public byte[] getCheckValue() {
		return checkValue;
	}
}
