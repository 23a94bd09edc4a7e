/*
 * Builds the encrypt or verify request, code {26, 3}, answered by PinResponse. It sends a key
 * index, a mode byte, data of up to 1024 bytes, key ciphertext from the KeySpec and an eight-byte
 * CBC initial value. One constructor turns a CryptoOperation into its byte through
 * EncryptModeConverter; the other takes the byte directly.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.message.ConfigAnnotation;
import com.dorroro.message.FieldAnnotation;
import com.dorroro.pinpad6.CryptoOperation;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {26, 3}, response = PinResponse.class)
public class EncryptRequest extends BaseConnection {

	// Field initializers run before the constructor body, so the converter is ready when the first
	// constructor calls it.
	private EncryptModeConverter converter = new EncryptModeConverter();

	@FieldAnnotation(name = "加密模式", index = 1, maxLength = 1, minLength = 1, codec = ByteSerializer.class)
	private byte encryptMode;

	@FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int keyIndex;

	@FieldAnnotation(name = "待加密/验密数据", index = 2, maxLength = 1024, codec = ByteArraySerializer.class)
	private byte[] data;

	@FieldAnnotation(name = "(加密密钥)密文", index = 3, maxLength = 24, codec = ByteArraySerializer.class)
	private byte[] encryptedData;

	@FieldAnnotation(name = "CBC的初始值", index = 4, maxLength = 8, minLength = 8, codec = ByteArraySerializer.class)
	private byte[] cbcIv;

	public EncryptRequest(KeySpec keySpec, CryptoOperation encryptMode, byte[] dataBlock, byte[] iv) {
		try {
			// Only the first byte of the encoding is kept; any failure is printed and rethrown as
			// IllegalArgumentException with the cause attached.
			byte[] encryptModeBytes = converter.serialize(encryptMode);
			this.encryptMode = encryptModeBytes[0];
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Cannot encode encrypt mode: " + encryptMode, e);
		}

		this.keyIndex = keySpec.getIndex();
		this.data = dataBlock;
		// Taken whether or not the spec is marked as carrying data, unlike CipherBlockRequest,
		// which substitutes an empty array.
		this.encryptedData = keySpec.getData();
		this.cbcIv = iv;
	}
	
	public EncryptRequest(KeySpec keySpec, byte encryptMode, byte[] dataBlock, byte[] iv) {
		this.encryptMode = encryptMode;
		this.keyIndex = keySpec.getIndex();
		this.data = dataBlock;
		this.encryptedData = keySpec.getData();
		this.cbcIv = iv;
	}
	
}
