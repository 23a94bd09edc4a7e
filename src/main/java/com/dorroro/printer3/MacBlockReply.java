/*
 * Reply to MacBlockCommand whose only field is a two-byte result code. ErrorCodeConverter decodes
 * it into a PrintResult, returned by getMacResult.
 */
package com.dorroro.printer3;

import com.dorroro.printer4.PrintResult;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class MacBlockReply extends RecordBase {

    @FieldAnnotation(name = "", minLength = 2, maxLength = 2, type = ErrorCodeConverter.class, index = 0)
    private PrintResult macResult;

    public PrintResult getMacResult() {
        return macResult;
    }
}
