/*
 * Reply record holding the returned function key, the encrypted PIN length, an eight-byte
 * encrypted PIN block and a ten-byte KSN, each read back through a getter.
 */
package com.dorroro.keyops;

import com.dorroro.message.FieldAnnotation;
import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@RecordAnnotation
public class PinBlockResponse extends RecordBase{

	@FieldAnnotation(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int functionKey;
	
	/**
	 * A one-byte count decoded as an int and kept apart from the block itself, whose minimum and
	 * maximum are both eight bytes.
	 */
	@FieldAnnotation(name = "加密后的密码长度", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int encryptedPinLength;
	
	@FieldAnnotation(name = "加密后的PIN BLOCK", index = 2, maxLength = 8, minLength = 8, codec = ByteArraySerializer.class)
	private byte[] encryptedPinBlock;
	
	@FieldAnnotation(name = "KSN", index = 3, maxLength = 10, minLength = 10, codec = ByteArraySerializer.class)
	private byte[] ksn;

	public int getEncryptedPinLength() {
		return encryptedPinLength;
	}

	public int getFunctionKey() {
		return functionKey;
	}

	public byte[] getKsn() {
		return ksn;
	}

	public byte[] getEncryptedPinBlock() {
		return encryptedPinBlock;
	}

}
