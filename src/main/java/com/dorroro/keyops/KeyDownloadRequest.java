/*
 * Builds the key download request, code {26, 24}, answered by KeyDownloadResponse. It carries a
 * key mode, a public key index, the key length as two BCD bytes, and the modulus and exponent of
 * up to 1024 bytes each. It ends with a master key index and a MAC field of up to eight bytes.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.message.ConfigAnnotation;
import com.dorroro.message.FieldAnnotation;
import com.dorroro.pinpad6.KeyType2;
import com.dorroro.serial.BcdSerializer;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {26, 24}, response = KeyDownloadResponse.class)
public class KeyDownloadRequest extends BaseConnection {

	@FieldAnnotation(name = "Key模式", index = 0, maxLength = 1, minLength = 1, codec = PinResultConfig.class)
	private KeyType2 keyMode;
	
	@FieldAnnotation(name = "公钥索引", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int publicKeyIndex;
	
	// A decimal string packed into two BCD bytes, so it holds at most four digits; for example,
	// "1024" becomes 0x10 0x24.
	@FieldAnnotation(name = "公钥长度", index = 2, maxLength = 2, minLength = 2, codec = BcdSerializer.class)
	private String publicKeyLength;
	
	@FieldAnnotation(name = "公钥的Module", index = 3, maxLength = 1024, codec = ByteArraySerializer.class)
	private byte[] publicModulus;
	
	@FieldAnnotation(name = "公钥的Exponent", index = 4, maxLength = 1024, codec = ByteArraySerializer.class)
	private byte[] publicExponent;
	
	// A byte array of at most one byte with no minimum length, unlike publicKeyIndex, which is an
	// int of exactly one byte.
	@FieldAnnotation(name = "主密钥索引", index = 5, maxLength = 1, codec = ByteArraySerializer.class)
	private byte[] masterKeyIndex;
	
	@FieldAnnotation(name = "MAC(预留)", index = 6, maxLength = 8, codec = ByteArraySerializer.class)
	private byte[] mac;

	// Stores each argument as given: arrays are kept by reference, and no lengths are checked
	// here.
	public KeyDownloadRequest(KeyType2 keyMode, int publicKeyIndex, String publicKeyLength, byte[] publicModulus, 
					byte[] publicExponent, byte[] masterKeyIndex, byte[] mac) {
		this.keyMode = keyMode;
		this.publicKeyIndex = publicKeyIndex;
		this.publicKeyLength = publicKeyLength;
		this.publicModulus = publicModulus;
		this.publicExponent = publicExponent;
		this.masterKeyIndex = masterKeyIndex;
		this.mac = mac;
	}
	
}
