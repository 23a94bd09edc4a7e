/*
 * Sends 1B 47 followed by a fixed 0x53 byte and takes no constructor arguments. The answer is
 * decoded as a CodePageReply holding one PrinterStatus.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;

@ConfigAnnotation(command = {0x1b, 0x47}, response = CodePageReply.class)
public class CodePageCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1, type = ByteSerializer.class, index = 0, minLength = 1)
    private byte prefix = 0x53;
}
