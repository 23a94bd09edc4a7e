/*
 * Primary reply record of the PinPadConfig command: function key, encrypted PIN length, PIN block
 * and KSN. Each has equal min and max lengths (1, 1, 32 and 10, so 44 in all). The getters return
 * the stored values once decoding has filled them.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.hi.RecordAnnotation;
import com.dorroro.hi.RecordBase;

/**
 * <p>
 * 密码键盘返回结果<br/>
 * </p>
 */
@RecordAnnotation
public class EncryptedPinResult extends RecordBase {

	@FieldAnnotation(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int functionKey;

	@FieldAnnotation(name = "加密后的密码长度", index = 1, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int encryptedPinLength;

	@FieldAnnotation(name = "加密后的PIN BLOCK", index = 2, maxLength = 32, minLength = 32, converter = ByteArraySerializer.class)
	private byte[] pinBlock;

	@FieldAnnotation(name = "KSN", index = 3, maxLength = 10, minLength = 10, converter = ByteArraySerializer.class)
	private byte[] ksn;

	/**
	 * <p>
	 * 获得密文密码长度
	 * </p>
	 */
	public int getEncryptedPinLength() {
		return encryptedPinLength;
	}


	/**
	 * <p>
	 * 获取返回的功能键
	 * </p>
	 */
	public int getFunctionKey() {
		return functionKey;
	}

	/**
	 * 获取KSN数据
	 */
	public byte[] getKsn() {
		// Returns the record's own array, not a copy, so changes made by the caller alter this
		// record; getPinBlock works the same way.
		return ksn;
	}

	/**
	 * 获取Pinblock数据
	 */
	public byte[] getPinBlock() {
		return pinBlock;
	}
}
