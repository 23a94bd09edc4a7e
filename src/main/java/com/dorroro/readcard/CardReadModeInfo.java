/*
 * Value record for the {-47, 1} card-read request, holding one byte that IntegerSerializer decodes
 * into readMode; getReadMode returns it.
 */
package com.dorroro.readcard;

import com.dorroro.serial.IntegerSerializer;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.ValueBase;

@RecordAnnotation
public class CardReadModeInfo extends ValueBase {

    private static final long serialVersionUID = 7980345612313196552L;

    @FieldAnnotation(index = 0, name = "读卡方式及按键", maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int readMode;

    public int getReadMode() {
        return readMode;
    }

}
