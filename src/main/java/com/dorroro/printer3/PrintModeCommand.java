/*
 * Builds the 1B 53 command with the fixed selector 0x44 and a one-byte PixelFormat mode, answered
 * by PrintModeReply.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.printer4.PixelFormat;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;

@ConfigAnnotation(command = {0x1b, 0x53}, response = PrintModeReply.class)
public class PrintModeCommand extends BaseConnection {

    @FieldAnnotation(name = "", maxLength = 1, type = ByteSerializer.class, index = 0, minLength = 1)
    private byte prefix = 0x44;
    // PrintModeConverter sends 0x31 or 0x32 for the mode.
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = PrintModeConverter.class, index = 1)
    private PixelFormat mode;

    public PrintModeCommand(PixelFormat mode) {
        this.mode=mode;
    }
}
