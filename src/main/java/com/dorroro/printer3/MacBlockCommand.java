/*
 * Builds the 1B 50 command answered by MacBlockReply. In index order it sends a key index, a MAC
 * algorithm byte, a one-byte MAC sequence, a key of up to 24 bytes, an 8-byte MAC and up to 1536
 * bytes of payload. The constructor stores the key index, derives the four MAC fields from a
 * MacData through setMacConfig, and then stores the payload.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.printer4.MacData;
import com.dorroro.printer4.MacType;
import com.dorroro.api2.Alignment;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;

import java.util.Arrays;

@ConfigAnnotation(command = {0x1b, 0x50}, response = MacBlockReply.class)
public class MacBlockCommand extends BaseConnection {
    public static final byte TAG_M = 0x4d;
    public static final byte TAG_Z = 0x5a;
    public static final byte TAG_J = 0x4a;
    @FieldAnnotation(type = ByteSerializer.class, index = 1, minLength = 1, maxLength = 1, name = "")
    private byte macAlgorithm;
    @FieldAnnotation(type = IntegerSerializer.class, index = 2, minLength = 1, maxLength = 1, name = "")
    private int macSequence;
    // Has no minimum length, unlike macData. For MAC_NONE it holds an empty array.
    @FieldAnnotation(type = ByteArraySerializer.class, index = 3,  maxLength = 24, name = "工作密钥(密文)")
    private byte[] macInitVector;
    @FieldAnnotation(type = ByteArraySerializer.class, index = 4, minLength = 8, maxLength = 8, name = "MAC DATA", align = Alignment.RIGHT)
    private byte[] macData;
    @FieldAnnotation(type = ByteSerializer.class, index = 0, maxLength = 1, minLength = 1, name = "")
    private byte keyIndex;
    @FieldAnnotation(type = ByteArraySerializer.class, index = 5, maxLength = 1536, name = "Data")
    private byte[] payload;

    public MacBlockCommand(byte keyIndex, MacData macData, byte[] payload) {
        this.keyIndex = keyIndex;
        setMacConfig(macData);
        this.payload = payload;
    }

    // Handles only MAC_NONE and MAC_X99. Any other type throws UnsupportedOperationException, and
    // a null macConfig throws NullPointerException at the first getMacType call. For MAC_X99 the
    // algorithm byte is 0x00, and the MAC, the sequence and the key bytes come from the MacData
    // and its key.
    private void setMacConfig(MacData macConfig) {
        byte[] initVector;
        if (macConfig.getMacType() == MacType.MAC_NONE) {
            // No MAC: algorithm and MAC bytes are all 0xFF, no key is sent
            this.macAlgorithm = (byte) 0xff;
            this.macData = new byte[8];
            Arrays.fill(macData, (byte) 0xff);
            macSequence = 0;
            initVector = new byte[0];
        } else if (macConfig.getMacType() == MacType.MAC_X99) {
            this.macAlgorithm = 0x00;
            macData = macConfig.getMac();
            macSequence = macConfig.getKey().getIndex();
            initVector = macConfig.getKey().getData();
        } else {
            throw new UnsupportedOperationException("not support mac algorithm:" + macConfig.getMacType());
        }
        // Assigned once after the branch so that both handled types fill the key field. A throwing
        // branch leaves it unset.
        this.macInitVector = initVector;
    }
}
