/*
 * Reply to CodePageCommand: one byte that CodePageConverter decodes into a PrinterStatus, returned
 * by getValue.
 */
package com.dorroro.printer3;

import com.dorroro.printer4.PrinterStatus;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class CodePageReply extends RecordBase {
    @FieldAnnotation(name = "", index = 0, minLength = 1, maxLength = 1, type = CodePageConverter.class)
    private PrinterStatus value;

    public PrinterStatus getValue() {
        return value;
    }
}
