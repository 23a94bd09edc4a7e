/*
 * Reply to KeyExchangeRequest: a two-character answer code read as text, then exactly six check
 * value bytes.
 */
package com.dorroro.keyops;

import com.dorroro.message.FieldAnnotation;
import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class CheckValueResponse extends RecordBase {
	
	@FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, codec = StringSerializer.class)
	private String answerCode;
	
	@FieldAnnotation(name = "Checkvalue", index = 1, maxLength = 6, minLength = 6, codec = ByteArraySerializer.class)
	private byte[] checkValue;

	public String getAnswerCode() {
		return answerCode;
	}

	/**
	 * Returns the decoded array itself, not a copy.
	 */
	public byte[] getCheckValue() {
		return checkValue;
	}
	
}
