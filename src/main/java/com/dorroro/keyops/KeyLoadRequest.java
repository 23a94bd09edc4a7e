/*
 * Builds the key load request, code {26, 23}, answered by KeyLoadResponse. It sends a key mode, a
 * KSN index, a ten-byte KSN, up to 32 bytes of initial key data, the transport key index and a
 * check value of up to eight bytes. The five-argument constructor delegates to the six-argument
 * one.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.message.ConfigAnnotation;
import com.dorroro.message.FieldAnnotation;
import com.dorroro.pinpad6.KeyType;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {26, 23}, response = KeyLoadResponse.class)
public class KeyLoadRequest extends BaseConnection {

	@FieldAnnotation(name = "Key模式", index = 0, maxLength = 1, minLength = 1, codec = KeyModeConverter.class)
	private KeyType keyMode;
	
	@FieldAnnotation(name = "KSN索引", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int ksnIndex;
	
	@FieldAnnotation(name = "KSN明文", index = 2, maxLength = 10, minLength = 10, codec = ByteArraySerializer.class)
	private byte[] ksn;
	
	@FieldAnnotation(name = "装载的初始密钥数据", index = 3, maxLength = 32, codec = ByteArraySerializer.class)
	private byte[] initialKeyData;
	
	@FieldAnnotation(name = "主密钥索引(作为传输密钥)", index = 4, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int transportKeyIndex;
	
	@FieldAnnotation(name = "校验值", index = 5, maxLength = 8, codec = ByteArraySerializer.class)
	private byte[] checkValue;

	// Stores every argument as given, including a null ksn, with no length checks.
	public KeyLoadRequest(KeyType keyMode, int ksnIndex, byte[] ksn, byte[] initialKeyData, int transportKeyIndex, byte[] checkValue) {
		this.keyMode = keyMode;
		this.ksnIndex = ksnIndex;
		this.ksn = ksn;
		this.initialKeyData = initialKeyData;
		this.transportKeyIndex = transportKeyIndex;
		this.checkValue = checkValue;
	}


	// A working key loaded under a main key: the main key is the transport key, and the working key's
	// index stands in the KSN index; no KSN is sent (its ten bytes stay zero).
	public KeyLoadRequest(KeyType keyMode, int transportKeyIndex, int keyIndex, byte[] keyData, byte[] checkValue) {
		// The two ints swap places between the two forms: (mode, 1, 5, data, cv) sends ksnIndex 5
		// and transportKeyIndex 1.
		this(keyMode, keyIndex, null, keyData, transportKeyIndex, checkValue);
	}
}
