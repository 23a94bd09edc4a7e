/*
 * Builds the request for command {28, 2}, whose reply is read as AidConfigBox. Instances come only
 * from static factories, because the constructor is private. Each factory picks an operation code
 * from 1 to 5 and a payload, which is an empty array, null, the caller's bytes, or a CardData
 * encoded by the shared codec. The FieldAnnotation indexes order the fields as operation code,
 * payload, identifier. The codec is package-visible, so AidConfigBox decodes replies with the same
 * instance.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.CardData;
import com.dorroro.emv9.Identifier;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.device9.NativeException;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

import java.lang.reflect.Constructor;

@ConfigAnnotation(command = {28, 2}, response = AidConfigBox.class)
public class AidRecord extends BaseConnection {

    static final ProtocolCodec codec = ByteConverter.getCodec();

    private static final int OP_CODE_1 = 1;
    private static final int OP_CODE_2 = 2;
    private static final int OP_CODE_3 = 3;
    private static final int OP_CODE_4 = 4;
    private static final int OP_CODE_5 = 5;

    @FieldAnnotation(name = "操作码", index = 0, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
    private int opCode;

    @FieldAnnotation(name = "AID数据", index = 1, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] aidData;

    @FieldAnnotation(name = "标识", index = 2, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    private AidRecord(Identifier tag, int opCode, byte[] aidData) {
        this.opCode = opCode;
        this.aidData = aidData;
        this.tag = tag;
    }

    // Operation 1 sends an empty but non-null payload, whereas ofEmpty sends null under operation
    // 4.
    public static AidRecord ofTag(Identifier id) {
        return new AidRecord(id, OP_CODE_1, new byte[0]);
    }

    public static AidRecord ofConfig(Identifier id, CardData config) {
        return new AidRecord(id, OP_CODE_2, codec.encode(config));
    }

    // Wraps the AID in a fresh CardData whose other fields keep their constructor defaults.
    // ofSerialized builds the same payload but tags it with operation 5.
    public static AidRecord ofEncrypted(Identifier id, byte[] aid) {
        CardData ds = newConfig();
        ds.setAid(aid);
        return new AidRecord(id, OP_CODE_3, codec.encode(ds));
    }

    public static AidRecord ofEmpty(Identifier id) {
        return new AidRecord(id, OP_CODE_4, null);
    }

    // Uses the same operation code 2 as ofConfig but skips encoding, so the bytes go out exactly
    // as given and are not copied.
    public static AidRecord ofRaw(Identifier id, byte[] aidData) {
        return new AidRecord(id, OP_CODE_2, aidData);
    }

    // The no-argument constructor is not public, so it is called reflectively.
    private static CardData newConfig() {
        try {
            Constructor<CardData> con = CardData.class.getDeclaredConstructor();
            con.setAccessible(true);
            return con.newInstance();
        } catch (Exception e) {
            // Any reflection failure, including a missing constructor, surfaces as NativeException
            // with this message alone.
            throw new NativeException("failed to create new instance of : AIDConfig!");
        }
    }

    public static AidRecord ofSerialized(Identifier id, byte[] aid) {
        CardData data = newConfig();
        data.setAid(aid);
        byte[] aidData = codec.encode(data);
        return new AidRecord(id, OP_CODE_5, aidData);
    }
}
