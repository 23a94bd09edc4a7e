/*
 * Builds the request for command {28, 7}. It carries one status byte and the identifier and
 * expects the empty TerminationHolder reply.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.Identifier;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;

@ConfigAnnotation(command = {28, 7}, response = TerminationHolder.class)
public class TerminationRecord extends BaseConnection {

    @FieldAnnotation(name = "结束状态", index = 0, maxLength = 1, minLength = 1, converter = ByteSerializer.class)
    private byte endStatus;

    @FieldAnnotation(name = "标识", index = 1, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    public TerminationRecord(Identifier id, byte status) {
        this.endStatus = status;
        this.tag = id;
    }

    // Maps true to 0 and false to 1, so new TerminationRecord(id, true) sends the same byte as new
    // TerminationRecord(id, (byte) 0).
    public TerminationRecord(Identifier id, boolean status) {
        this.endStatus = (byte) (status ? 0 : 1);
        this.tag = id;
    }
}
