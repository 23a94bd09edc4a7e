/*
 * Builds the 1B 55 command with one threshold byte, answered by ThresholdReply.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {0x1b, 0x55}, response = ThresholdReply.class)
public class ThresholdCommand extends BaseConnection {
    @FieldAnnotation(maxLength = 1, minLength = 1, name = "二值化的阀值", type = IntegerSerializer.class, index = 0)
    private int threshold;

    public ThresholdCommand(int threshold) {
        // Values above 0xFF throw IllegalArgumentException, so 255 is accepted and 256 is
        // rejected.
        if (threshold > 0x00FF) throw new IllegalArgumentException("density should below to 0x0F!");
        this.threshold = threshold;
    }
}
