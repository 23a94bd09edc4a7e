/*
 * Request under code {28, 7} sending one byte, either given directly or derived from a success
 * flag.
 */
package com.dorroro.packet;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;

@ConfigAnnotation(code = {28, 7}, response = EndStateResponse.class)
public class EndStateCommand extends BaseConnection {
    @FieldAnnotation(name = "结束状态", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte endState;

    public EndStateCommand(byte endState) {
        this.endState = endState;
    }

    public EndStateCommand(boolean success) {
        // Inverted mapping: true gives 0 and false gives 1.
        this.endState = (byte) (!success ? 1 : 0);
    }
}
