/*
 * Builds requests under code {28, 1} from a one-byte operation code and up to 1024 parameter
 * bytes; CaKeyData reads the reply. Operations 1, 3 and 5 encode a fresh CaPublicKey from
 * newCaKeyConfig. Operation 2 either encodes a caller's config or sends raw bytes, and operation 4
 * sends null data.
 */
package com.dorroro.packet;

import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.device9.NativeException;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.emv9.CaPublicKey;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;

import java.lang.reflect.Constructor;

@ConfigAnnotation(code = {28, 1}, response = CaKeyData.class)
public class CaKeyCommand extends BaseConnection {
    private static final int OP_CODE_1 = 1;
    private static final int OP_CODE_2 = 2;
    private static final int OP_CODE_3 = 3;
    private static final int OP_CODE_4 = 4;
    private static final int OP_CODE_5 = 5;
    // Also used by CaKeyData to decode replies, so encoding and decoding share this instance.
    static final ProtocolCodec codec = com.dorroro.util4.ByteConverter.newCodec();

    @FieldAnnotation(name = "操作码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int opCode;
    @FieldAnnotation(name = "参数", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] keyData;

    protected CaKeyCommand(int code, byte[] content) {
        this.opCode = code;
        this.keyData = content;
    }

    public static CaKeyCommand createEmpty() {
        return new CaKeyCommand(OP_CODE_4, null);
    }

    public static CaKeyCommand createKey(byte[] keyData) {
        CaPublicKey config = newCaKeyConfig();
        config.setKeyData(keyData);
        return new CaKeyCommand(OP_CODE_1, codec.encode(config));
    }

    // Writes keyData into the caller's config object before encoding, so the caller sees the
    // change.
    public static CaKeyCommand createWithConfig(byte[] keyData, CaPublicKey config) {
        config.setKeyData(keyData);
        return new CaKeyCommand(OP_CODE_2, codec.encode(config));
    }

    public static CaKeyCommand createIndexedKey(byte[] keyData, int index) {
        CaPublicKey config = newCaKeyConfig();
        config.setKeyData(keyData);
        config.setIndex(index);
        return new CaKeyCommand(OP_CODE_3, codec.encode(config));
    }

    // Shares operation 2 with createWithConfig but sends keyData as given, without codec encoding.
    public static CaKeyCommand createRaw(byte[] keyData) {
        return new CaKeyCommand(OP_CODE_2, keyData);
    }

    // Builds the same encoded config as createIndexedKey; the two differ only in operation code, 5
    // here against 3.
    public static CaKeyCommand createIndexedRaw(byte[] keyData, int index) {
        CaPublicKey config = newCaKeyConfig();
        config.setKeyData(keyData);
        config.setIndex(index);
        return new CaKeyCommand(OP_CODE_5, codec.encode(config));
    }

    // CaPublicKey has no public constructor
    private static CaPublicKey newCaKeyConfig() {
        // Reflection reaches the non-public no-argument constructor; any failure surfaces as
        // NativeException.
        try {
            Constructor constructor = CaPublicKey.class.getDeclaredConstructor(new Class[0]);
            constructor.setAccessible(true);
            return (CaPublicKey) constructor.newInstance(new Object[0]);
        } catch (Exception e) {
            throw new NativeException("failed to create new instance of : CaPublicKey!");
        }
    }
}
