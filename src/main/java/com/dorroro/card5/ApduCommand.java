/*
 * Wraps a caller-supplied APDU byte array under command bytes E2 12, with ApduReply named as the
 * response type.
 */
package com.dorroro.card5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;

@ConfigAnnotation(command = {(byte) 0xE2, 0x12}, response = ApduReply.class)
public class ApduCommand extends BaseConnection {

    @FieldAnnotation(name = "", maxLength = 200, type = ByteArraySerializer.class, index = 0)
    private byte[] apdu;

    // The array is kept by reference, not copied. Its field allows up to 200 bytes and sets no
    // minimum length.
    public ApduCommand(byte[] apdu) {
        this.apdu = apdu;
    }

}
