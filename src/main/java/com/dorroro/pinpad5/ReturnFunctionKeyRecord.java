/*
 * Alternate reply to PinInputRequest that holds only a one-byte function key at index 0, the same
 * layout as PinBlockResult's first field. It extends ValueBase, not RecordBase.
 */
package com.dorroro.pinpad5;

import com.dorroro.serial.IntegerSerializer;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.ValueBase;

/**
 * 功能键
 */
@RecordAnnotation
public class ReturnFunctionKeyRecord extends ValueBase{
    @FieldAnnotation(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
    private int functionKey;

    public int getFunctionKey() {
        return functionKey;
    }
}
