/*
 * Holds the F1 04 reply to AuthRequest: a two-byte result code decoded into KeyResult by
 * AuthResultConverter, followed by up to 256 bytes of data. Both are exposed by getters that
 * return the stored values.
 */
package com.dorroro.auth;

import com.dorroro.keymanager.KeyResult;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

/**
 * 授权录入回复数据
 * 
 * 
 */
@RecordAnnotation
public class AuthResponse extends RecordBase {
	/**
	 * 认证结果
	 */
	@FieldAnnotation(name = "认证结果", index = 0x00, maxLength = 02, minLength = 02, converter = AuthResultConverter.class)
	private KeyResult authResult;

	/**
	 * 认证数据
	 */
	@FieldAnnotation(name = "认证数据", index = 0x01, maxLength = 256, converter = ByteArraySerializer.class)
	private byte[] authData;

	public KeyResult getAuthResult() {
		return authResult;
	}

	public byte[] getAuthData() {
		return authData;
	}

}
