/*
 * Request carrying one reserved byte; its annotation names DeviceInfoLegacy as the response
 * record.
 */
package com.dorroro.auth;

import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(command = {0x11, 0x01}, response = DeviceInfoLegacy.class)
public class ReservedData extends BaseConnection {
    private static Logger2 LOG = LogManager.getLogger(ReservedData.class);

    @FieldAnnotation(name = "预留", index = 0, maxLength = 1, minLength = 1, serializer = ByteArraySerializer.class)
    byte[] reserved;

    // Keeps the caller's array as given. The field declares exactly one byte, so any other length
    // falls outside its declared bounds.
    public ReservedData(byte[] reserved) {
        this.reserved = reserved;
    }
}
