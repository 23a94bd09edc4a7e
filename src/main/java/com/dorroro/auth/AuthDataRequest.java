/*
 * Builds the F1 03 request, whose reply is parsed as AuthOutputResponse, carrying a one-byte mode
 * followed by up to 256 bytes of data.
 */
package com.dorroro.auth;

import com.dorroro.device9.NativeException;
import com.dorroro.keymanager.CipherType;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;

/**
 * 授权数据请求
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xF1, 0x03 }, response = AuthOutputResponse.class)
public class AuthDataRequest extends BaseConnection {

	/**
	 * 认证模式
	 */
	@FieldAnnotation(name = "认证模式", index = 0x00, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
	private byte authMode;

	/**
	 * 认证数据
	 */
	@FieldAnnotation(name = "认证数据", index = 0x01, maxLength = 256, converter = ByteArraySerializer.class)
	private byte[] authData;

	// Only SYMMETRIC is accepted; it writes mode byte 0x01 and keeps authData as given. ASYMMETRIC
	// and any other constant throw NativeException, so no object is returned. A null cipherType
	// fails with NullPointerException at the switch.
	public AuthDataRequest(CipherType cipherType, byte[] authData) {
		switch (cipherType) {
		case SYMMETRIC:
			this.authMode = 0x01;
			this.authData = authData;
			break;
		case ASYMMETRIC:
			throw new NativeException("not support asymmetric mode yet!" + cipherType);
		default:
			throw new NativeException("illegal argument!" + cipherType);
		}
	}

}
