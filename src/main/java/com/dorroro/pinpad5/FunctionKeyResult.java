/*
 * Secondary reply of PinPadConfig, holding only the one-byte function key; unlike
 * EncryptedPinResult it extends ValueBase.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.IntegerSerializer;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.hi.RecordAnnotation;
import com.dorroro.hi.ValueBase;

@RecordAnnotation
public class FunctionKeyResult extends ValueBase {
	@FieldAnnotation(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
	private int functionKey;

	public int getFunctionKey() {
		return functionKey;
	}
}
