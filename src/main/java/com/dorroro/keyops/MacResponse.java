/*
 * Reply to CipherBlockRequest: a key index, a two-character answer code, an eight-byte MAC and a
 * ten-byte KSN.
 */
package com.dorroro.keyops;

import com.dorroro.message.FieldAnnotation;
import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.RecordBase;
import com.dorroro.pinpad6.ByteArrayPair;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class MacResponse extends RecordBase{
	
	@FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int keyIndex;
	
	@FieldAnnotation(name = "应答码", index = 1, maxLength = 2, minLength = 2, codec = StringSerializer.class)
	private String answerCode;

	@FieldAnnotation(name = "MAC", index = 2, maxLength = 8, minLength = 8, codec = ByteArraySerializer.class)
	private byte[] mac;
	
	@FieldAnnotation(name = "KSN", index = 3, maxLength = 10, minLength = 10, codec = ByteArraySerializer.class)
	private byte[] ksn;

	public byte[] getMac() {
		return mac;
	}

	public byte[] getKsn() {
		return ksn;
	}
	
	public int getKeyIndex(){
		return keyIndex;
	}
	
	/**
	 * The answer code is kept as raw text, not mapped to an enum as in KeyLoadResponse.
	 */
	public String getAnswerCode(){
		return answerCode;
	}

	/**
	 * Pairs the MAC with the KSN and leaves out the key index and answer code, so callers check
	 * getAnswerCode separately.
	 */
	public ByteArrayPair toAuthInfo() {
		return new ByteArrayPair(mac, ksn);
	}
}
