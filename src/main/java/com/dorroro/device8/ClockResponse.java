/*
 * Reply record with one field: a fixed 14-byte value that DateSerializer turns into a Date.
 */
package com.dorroro.device8;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.DateSerializer;

import java.util.Date;

@RecordAnnotation
public class ClockResponse extends RecordBase {
    @FieldAnnotation(name = "时间", index = 0, maxLength = 14, minLength = 14, serializer = DateSerializer.class)
    private Date time;

    /**
     * Returns the Date object held by the record, not a copy.
     */
    public Date getTime() {
        return this.time;
    }
}
