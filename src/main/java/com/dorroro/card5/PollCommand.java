/*
 * Builds the E2 0C request answered by PollReply from a one-byte timeout and four bytes of data.
 */
package com.dorroro.card5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {(byte) 0xE2, 0x0c}, response = PollReply.class)
public class PollCommand extends BaseConnection {

    // This timeout takes a single byte, unlike the two-byte timeouts in AntennaOffCommand and
    // CardTypeCommand.
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = IntegerSerializer.class, index = 0)
    private int timeout;
    @FieldAnnotation(maxLength = 4, minLength = 4, type = ByteArraySerializer.class, index = 1, name = "Data")
    private byte[] pollData;

    // pollData must be exactly four bytes to match the field's fixed length.
    public PollCommand(int timeout, byte[] pollData) {
        this.timeout = timeout;
        this.pollData = pollData;
    }
}
