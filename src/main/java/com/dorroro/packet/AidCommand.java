/*
 * Builds requests under code {28, 2} made of a one-byte operation code and up to 1024 data bytes;
 * AidData reads the reply. The private constructor leaves the static factories as the only way to
 * build one. Some factories pass bytes as given; the others encode a CardData with the shared
 * codec, getting a fresh CardData from newAidConfig.
 */
package com.dorroro.packet;

import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.device9.NativeException;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

import java.lang.reflect.Constructor;

@ConfigAnnotation(code = {28, 2}, response = AidData.class)
public class AidCommand extends BaseConnection {
    private static final int OP_CODE_1 = 1;
    private static final int OP_CODE_2 = 2;
    private static final int OP_CODE_3 = 3;
    private static final int OP_CODE_4 = 4;
    private static final int OP_CODE_5 = 5;
    // Shared with AidData, which decodes replies through AidCommand.codec, so both directions use
    // this one codec instance.
    static final ProtocolCodec codec = com.dorroro.util4.ByteConverter.newCodec();

    @FieldAnnotation(name = "操作码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int opCode;
    @FieldAnnotation(name = "AID数据", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] aidData;

    private AidCommand(int code, byte[] content) {
        this.opCode = code;
        this.aidData = content;
    }

    // Operation 1 with an empty, non-null array, unlike createDelete, which passes null.
    public static AidCommand createEmpty() {
        return new AidCommand(OP_CODE_1, new byte[0]);
    }

    public static AidCommand fromConfig(com.dorroro.emv9.CardData aidConfig) {
        return new AidCommand(OP_CODE_2, codec.encode(aidConfig));
    }

    // Same operation code as fromConfig, but the bytes go out as given, without codec encoding.
    public static AidCommand fromBytes(byte[] content) {
        return new AidCommand(OP_CODE_2, content);
    }

    public static AidCommand createDelete() {
        return new AidCommand(OP_CODE_4, null);
    }

    // Builds a fresh CardData, sets only its aid and encodes it; createLoaded does the same with
    // operation 5 instead of 3.
    public static AidCommand createConfigured(byte[] aid) {
        com.dorroro.emv9.CardData config = newAidConfig();
        config.setAid(aid);
        return new AidCommand(OP_CODE_3, codec.encode(config));
    }

    public static AidCommand createLoaded(byte[] aid) {
        com.dorroro.emv9.CardData config = newAidConfig();
        config.setAid(aid);
        return new AidCommand(OP_CODE_5, codec.encode(config));
    }

    // The config class has no public constructor
    private static com.dorroro.emv9.CardData newAidConfig() {
        // setAccessible lets newInstance call the non-public no-argument constructor; any
        // reflective failure is turned into a NativeException.
        try {
            Constructor constructor = com.dorroro.emv9.CardData.class.getDeclaredConstructor(new Class[0]);
            constructor.setAccessible(true);
            return (com.dorroro.emv9.CardData) constructor.newInstance(new Object[0]);
        } catch (Exception e) {
            throw new NativeException("failed to create new instance of : AIDConfig!");
        }
    }
}
