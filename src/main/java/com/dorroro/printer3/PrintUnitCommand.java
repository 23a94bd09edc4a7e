/*
 * Builds the 1B 46 command answered by PrintUnitReply: a one-byte FeedMode converted by
 * PrintUnitConverter, followed by a one-byte spacing.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.printer4.FeedMode;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {0x1b, 0x46}, response = PrintUnitReply.class)
public class PrintUnitCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = PrintUnitConverter.class, index = 0)
    private FeedMode unit = FeedMode.BY_LINE;

    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = IntegerSerializer.class, index = 1)
    private int spacing;

    // A null unit keeps the default FeedMode.BY_LINE, so new PrintUnitCommand(null, 3) sends the
    // BY_LINE byte and then 3.
    public PrintUnitCommand(FeedMode unit, int spacing) {
        if (unit != null) {
            this.unit = unit;
        }
        this.spacing = spacing;
    }
}
