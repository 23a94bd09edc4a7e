/*
 * Sends 1B 49 followed by the single byte 0x30, which the constructor sets. The answer is decoded
 * as a StatusReply that has no fields of its own.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {0x1b, 0x49}, response = StatusReply.class)
public class StatusCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = IntegerSerializer.class, index = 0)
    private int status;

    public StatusCommand() {
        status = 0x30;
    }
}
