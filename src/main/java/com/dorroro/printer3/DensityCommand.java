/*
 * Builds the 1B 53 command with the fixed selector 0x42 followed by a one-byte density, answered
 * by DensityReply.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {0x1b, 0x53}, response = DensityReply.class)
public class DensityCommand extends BaseConnection {
    @FieldAnnotation(name = "", maxLength = 1, type = ByteSerializer.class, index = 0, minLength = 1)
    private byte prefix = 0x42;
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = IntegerSerializer.class, index = 1)
    private int density;

    public DensityCommand(int density) {
        // Anything above 0x0F throws IllegalArgumentException before the field is set: 15 is
        // accepted and 16 throws.
        if (density > 0x0F) throw new IllegalArgumentException("density should below to 0x0F!");
        this.density = density;
    }
}
