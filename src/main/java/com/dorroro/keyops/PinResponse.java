/*
 * Reply to EncryptRequest: the master key index, a two-character answer code as text, and an
 * encrypted result of up to 1024 bytes, the same limit as the request's data field.
 */
package com.dorroro.keyops;

import com.dorroro.message.FieldAnnotation;
import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class PinResponse extends RecordBase{

	@FieldAnnotation(name = "主密钥索引", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int masterKeyIndex;
	
	@FieldAnnotation(name = "应答码", index = 1, maxLength = 2, minLength = 2, codec = StringSerializer.class)
	private String answerCode;
	
	/**
	 * Unlike PinBlockResponse's fixed eight-byte block, this field has no minimum length.
	 */
	@FieldAnnotation(name = "加密后的密码", index = 2, maxLength = 1024, codec = ByteArraySerializer.class)
	private byte[] encryptedPin;

	public int getMasterKeyIndex() {
		return masterKeyIndex;
	}

	public String getAnswerCode() {
		return answerCode;
	}

	public byte[] getEncryptedPin() {
		return encryptedPin;
	}
	
}
