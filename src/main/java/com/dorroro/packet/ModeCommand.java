/*
 * Request under code {28, 9} sending one DataCategory value, which the ModeType serializer writes
 * into a single byte; ModeResponse is its reply.
 */
package com.dorroro.packet;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.emv6.ModeType;
import com.dorroro.emv9.DataCategory;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(code = {28, 9}, response = ModeResponse.class)
public class ModeCommand extends BaseConnection {
    @FieldAnnotation(name = "模式", index = 0, maxLength = 1, minLength = 1, serializer = ModeType.class)
    private DataCategory mode;

    public ModeCommand(DataCategory mode) {
        this.mode = mode;
    }
}
