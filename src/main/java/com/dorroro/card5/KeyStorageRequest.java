/*
 * Builds the E2 06 request, which is answered by the empty KeyStorageResult. It sends a one-byte
 * MifareKeyType converted by TagTypeMap and a one-byte index of the storage area in the interface
 * chip.
 */
package com.dorroro.card5;

import com.dorroro.card8.MifareKeyType;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.TagTypeMap;

/**
 * 密钥存储请求
 * 
 */
@ConfigAnnotation(code = { (byte) 0xE2, 0x06 }, response = KeyStorageResult.class)
public class KeyStorageRequest extends BaseConnection {

	/**
	 * 密钥模式
	 */
	@FieldAnnotation(name = "KEY模式", index = 0x00, maxLength = 1, minLength = 1, converter = TagTypeMap.class)
	private MifareKeyType keyMode;

	/**
	 * 密钥存储区 (接口芯片中)
	 */
	@FieldAnnotation(name = "密钥存储区(接口芯片中)", index = 0x01, maxLength = 1, minLength = 01, converter = IntegerSerializer.class)
	private int keyIndex;

	// Both values are kept as given, with no null or range check, so any limit on keyIndex comes
	// only from its one-byte annotation.
	public KeyStorageRequest(MifareKeyType keyMode, int keyIndex) {
		this.keyMode = keyMode;
		this.keyIndex = keyIndex;
	}

}
