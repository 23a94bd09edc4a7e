/*
 * Builds the F1 05 request, which is answered by AuthCheckResponse. It sends four one-byte fields
 * in order: mode, public key index, length of the random data to generate, and main key index.
 */
package com.dorroro.auth;

import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;

/**
 * 随机数密钥
 * 
 *
 */
@ConfigAnnotation(code = { (byte) 0xF1, 0x05 }, response = AuthCheckResponse.class)
public class RandomKeyParams extends BaseConnection {

	/**
	 * 认证模式
	 */
	@FieldAnnotation(name = "认证模式", index = 0x00, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte authMode = 2;

	/**
	 * 公钥索引
	 */
	@FieldAnnotation(name = "公钥索引", index = 0x01, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int keyIndex;

	/**
	 * 生成的随机数长度
	 */
	@FieldAnnotation(name = "生成的随机数长度", index = 0x02, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int randomLength;

	/**
	 * 主密钥索引
	 */
	@FieldAnnotation(name = "主密钥索引", index = 0x03, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int mainKeyIndex;

	// This is the only constructor and it sets every field, so the initializer value 2 on authMode
	// is always replaced by the caller's argument. None of the values is range-checked against its
	// one-byte length.
	public RandomKeyParams(byte authMode, int keyIndex, int randomLength,
			int mainKeyIndex) {
		this.authMode = authMode;
		this.keyIndex = keyIndex;
		this.randomLength = randomLength;
		this.mainKeyIndex = mainKeyIndex;
	}

}
