/*
 * Decodes the device's reply to the F1 05 request sent by RandomKeyParams. Fields are read in
 * index order: a two-byte result code that AuthResultCodeConverter turns into KeyResult, up to 256
 * bytes of data, and a fixed eight-byte check value. The getters return the stored values and
 * array references without copying.
 */
package com.dorroro.auth;

import com.dorroro.keymanager.KeyResult;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

/**
 * 反控授权回复类 F1 05
 */
@RecordAnnotation
public class AuthCheckResponse extends RecordBase {
	/**
	 * 认证结果
	 */
	@FieldAnnotation(name = "认证结果", index = 0x00, maxLength = 2, minLength = 2, converter = AuthResultCodeConverter.class)
	private KeyResult authResult;

	/**
	 * 认证数据
	 */
	@FieldAnnotation(name = "认证数据", index = 0x01, maxLength = 256, converter = ByteArraySerializer.class)
	private byte[] authData;

	/**
	 * 校验值
	 */
	@FieldAnnotation(name = "checkValue", index = 0x02, maxLength = 8, minLength = 8, converter = ByteArraySerializer.class)
	private byte[] checkValue;

	public KeyResult getAuthResult() {
		return authResult;
	}

	public byte[] getAuthData() {
		return authData;
	}

	public byte[] getCheckValue() {
		return checkValue;
	}

}
