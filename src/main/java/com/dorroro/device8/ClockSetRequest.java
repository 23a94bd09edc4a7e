/*
 * Request under code {0x1D, 0x04} that sends one Date, which DateSerializer writes into exactly 14
 * bytes; the fieldless ClockSetResponse is its reply.
 */
package com.dorroro.device8;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.DateSerializer;

import java.util.Date;

@ConfigAnnotation(code = {0x1D, 0x04}, response = ClockSetResponse.class)
public class ClockSetRequest extends BaseConnection {
    @FieldAnnotation(name = "时间", index = 0, maxLength = 14, minLength = 14, serializer = DateSerializer.class)
    private Date time;

    public ClockSetRequest(Date date) {
        this.time = date;
    }
}
