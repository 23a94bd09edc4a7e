/*
 * Builds the E2 02 command, answered by AntennaOffReply, from a two-byte timeout and a one-byte
 * flag that is always 0x01. The caller supplies only the timeout.
 */
package com.dorroro.card5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(command = {(byte) 0xE2, 0x02}, response = AntennaOffReply.class)
public class AntennaOffCommand extends BaseConnection {
    // Declared before the timeout but given index 1, while the timeout has index 0. Nothing
    // outside the class can change its value.
    @FieldAnnotation(maxLength = 1, minLength = 1, type = ByteSerializer.class, name = "关闭非接天线", index = 1)
    private byte antennaFlag = 0x01;
    @FieldAnnotation(maxLength = 2, minLength = 2, type = ShortSerializer.class, name = "超时时间(毫秒)", index = 0)
    private int timeout;

    public AntennaOffCommand(int timeout) {
        this.timeout = timeout;
    }
}
