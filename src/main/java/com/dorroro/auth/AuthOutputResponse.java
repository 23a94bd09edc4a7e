/*
 * Holds the reply to the F1 03 AuthDataRequest: up to 256 bytes of output data at index 0, then up
 * to 24 bytes of extra data at index 1, read back through plain getters.
 */
package com.dorroro.auth;

import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

/**
 * 授权输出回复数据
 * 
 * 
 */
@RecordAnnotation
public class AuthOutputResponse extends RecordBase {
	/**
	 * 认证输出数据
	 */
	@FieldAnnotation(name = "认证输出数据", index = 0x00, maxLength = 256, converter = ByteArraySerializer.class)
	private byte[] outputData;

	/**
	 * 附加数据
	 */
	@FieldAnnotation(name = "附加数据", index = 0x01, maxLength = 24, converter = ByteArraySerializer.class)
	private byte[] extraData;

	public byte[] getOutputData() {
		return outputData;
	}

	public byte[] getExtraData() {
		return extraData;
	}

}
