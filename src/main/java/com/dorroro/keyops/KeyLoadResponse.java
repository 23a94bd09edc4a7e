/*
 * Reply to KeyLoadRequest: a two-byte answer code decoded by KeyAnswerCodeConverter into
 * KeyStatus, then an eight-byte check value.
 */
package com.dorroro.keyops;

import com.dorroro.message.FieldAnnotation;
import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.RecordBase;
import com.dorroro.pinpad6.KeyOperationResult;
import com.dorroro.pinpad6.KeyStatus;
import com.dorroro.serial.ByteArraySerializer;

@RecordAnnotation
public class KeyLoadResponse extends RecordBase {
	
	@FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, codec = KeyAnswerCodeConverter.class)
	private KeyStatus answerCode;
	
	@FieldAnnotation(name = "校验值", index = 1, maxLength = 8, minLength = 8, codec = ByteArraySerializer.class)
	private byte[] checkValue;

	/**
	 * Bundles both decoded fields into one result object, passing them exactly as decoded.
	 */
	public KeyOperationResult toResult() {
		return new KeyOperationResult(answerCode, checkValue);
	}

}
