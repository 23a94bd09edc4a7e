/*
 * Builds the key exchange request, code {26, 2}, whose reply is a CheckValueResponse. It sends a
 * key category, a master key index, key data of up to 1024 bytes, the transport key index and a
 * check value.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.api2.Alignment;
import com.dorroro.message.ConfigAnnotation;
import com.dorroro.message.FieldAnnotation;
import com.dorroro.pinpad6.KeyCategory;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {26, 2}, response = CheckValueResponse.class)
public class KeyExchangeRequest extends BaseConnection {

	@FieldAnnotation(name = "KEKIndex", index = 0, maxLength = 1, minLength = 1, codec = KeyCategoryConverter.class)
	private KeyCategory kekIndex;

	@FieldAnnotation(name = "主密钥索引", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int masterKeyIndex;

	@FieldAnnotation(name = "密钥数据", index = 2, maxLength = 1024, codec = ByteArraySerializer.class)
	private byte[] keyData;

	@FieldAnnotation(name = "主密钥索引[作为传输密钥]", index = 3, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int transportKeyIndex;

	// Up to eight bytes, right aligned and padded with '0' per the annotation, while the reply's
	// check value is six bytes.
	@FieldAnnotation(name = "检验值", index = 4, maxLength = 8, pad = '0', align = Alignment.RIGHT, codec = ByteArraySerializer.class)
	private byte[] checkValue;

	// Parameter order differs from field order: checkValue comes before transportKeyIndex here,
	// though checkValue is field 4 and the index is field 3.
	public KeyExchangeRequest(KeyCategory kekIndex, int masterKeyIndex, byte[] keyData, byte[] checkValue, int transportKeyIndex) {
		this.kekIndex = kekIndex;
		this.masterKeyIndex = masterKeyIndex;
		this.keyData = keyData;
		this.transportKeyIndex = transportKeyIndex;
		this.checkValue = checkValue;
	}

}
