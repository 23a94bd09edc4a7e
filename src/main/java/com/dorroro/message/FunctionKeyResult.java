/*
 * Reads a reply holding one byte, the function key, as an int; PinInputRequest names this type as
 * its alternate response. Unlike the other replies here it extends ValueBase.
 */
package com.dorroro.message;

import com.dorroro.schema.FieldAnnotation;
import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.ValueBase;
import com.dorroro.serial.IntegerSerializer;

@RecordAnnotation
public class FunctionKeyResult extends ValueBase {
    @FieldAnnotation(
            description = "返回的功能键",
            index = 0,
            maxLength = 1,
            minLength = 1,
            codec = IntegerSerializer.class
    )
    private int functionKey;

    public int getFunctionKey() {
        return functionKey;
    }
}
