/*
 * Reply holding a single function key code, one byte decoded as an int; it extends ValueBase,
 * where the other replies here extend RecordBase.
 */
package com.dorroro.keyops;

import com.dorroro.message.FieldAnnotation;
import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.ValueBase;
import com.dorroro.serial.IntegerSerializer;

@RecordAnnotation
public class FunctionKeyResponse extends ValueBase {

	@FieldAnnotation(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int functionKey;
	
	public int getFunctionKey() {
		return functionKey;
	}
}
