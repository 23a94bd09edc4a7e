/*
 * Mode request with a single one-byte integer field, answered by the field-less ModeMeta record.
 */
package com.dorroro.auth;

import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(command = {0x1D, 0x10}, response = ModeMeta.class)
public class DeviceMode extends BaseConnection {

    @FieldAnnotation(name = "模式", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int mode;

    // Protected so that callers use the two factories, which fix the mode at 0 for standard and 1
    // for extended.
    protected DeviceMode(int mode) {
        this.mode = mode;
    }

    public static DeviceMode createStandard() {
        return new DeviceMode(0);
    }

    public static DeviceMode createExtended() {
        return new DeviceMode(1);
    }
}
