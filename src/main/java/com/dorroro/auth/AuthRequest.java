/*
 * Builds the F1 04 request, which is answered by AuthResponse. The constructor turns two enums
 * into one-byte codes and stores the rest as given. Fields are sent in index order 0 to 6: type,
 * data mode, a one-byte return length, a one-byte key index, a working key of up to 32 bytes, then
 * auth data and random data of up to 256 bytes each.
 */
package com.dorroro.auth;

import com.dorroro.device9.NativeException;
import com.dorroro.keymanager.KeyAlgorithm;
import com.dorroro.keymanager.KeyOperation;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;

/**
 * 授权录入请求
 * 
 */
@ConfigAnnotation(code = { (byte) 0xF1, 0x04 }, response = AuthResponse.class)
public class AuthRequest extends BaseConnection {

	/**
	 * 认证类型
	 */
	@FieldAnnotation(name = "认证类型", index = 0x00, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte authType;

	/**
	 * 数据模式
	 */
	@FieldAnnotation(name = "数据模式", index = 0x01, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte dataMode;

	/**
	 * 返回数据长度
	 */
	@FieldAnnotation(name = "返回数据长度", index = 0x02, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int returnLength;

	/**
	 * 密钥索引
	 */
	@FieldAnnotation(name = "密钥索引", index = 0x03, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int keyIndex;

	/**
	 * 工作密钥
	 */
	@FieldAnnotation(name = "工作密钥", index = 0x04, maxLength = 32, converter = ByteArraySerializer.class)
	private byte[] workingKey;

	/**
	 * 认证数据
	 */
	@FieldAnnotation(name = "认证数据", index = 0x05, maxLength = 256, converter = ByteArraySerializer.class)
	private byte[] authData;

	/**
	 * 随机数
	 */
	@FieldAnnotation(name = "随机数", index = 0x06, maxLength = 256, converter = ByteArraySerializer.class)
	private byte[] randomData;

	// Maps mode to authType (MAKE_DATA 1, CHECK_DATA 2) and the algorithm to dataMode (ECB_TDES 1,
	// PUBLIC_KEY 2, PRIVATE_KEY 3). Any other constant throws NativeException before the later
	// fields are set. For example, CHECK_DATA with PUBLIC_KEY gives type 2 and mode 2.
	public AuthRequest(KeyOperation mode, KeyAlgorithm authAlgorithm, int returnLength,
			int keyIndex, byte[] workingKey, byte[] authData, byte[] randomData) {
		switch (mode) {
		case MAKE_DATA:
			this.authType = 0x01;
			break;
		case CHECK_DATA:
			this.authType = 0x02;
			break;
		default:
			throw new NativeException("illegal argument!" + mode);
		}
		switch (authAlgorithm) {
		case ECB_TDES:
			this.dataMode = 1;
			break;
		case PUBLIC_KEY:
			this.dataMode = 2;
			break;
		case PRIVATE_KEY:
			this.dataMode = 3;
			break;
		default:
			throw new NativeException("illegal argument!" + mode);
		}

		// The annotations declare each of these first two as one byte on the wire, but no range
		// check is made here, and the arrays are kept without copying.
		this.returnLength = returnLength;
		this.keyIndex = keyIndex;
		this.workingKey = workingKey;
		this.authData = authData;
		this.randomData = randomData;
	}

}
