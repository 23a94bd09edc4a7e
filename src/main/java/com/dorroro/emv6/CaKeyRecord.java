/*
 * Builds the request for command {28, 1}, whose reply is read as CaKeyHolder. Static factories
 * choose an operation code and a payload. Most payloads are a CaPublicKey that receives key data,
 * and sometimes an index, before the shared codec encodes it. The constructor is protected, so
 * subclasses and classes in this package can also call it with any combination. The codec is
 * package-visible, so CaKeyHolder decodes with the same instance.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.CaPublicKey;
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

@ConfigAnnotation(command = {28, 1}, response = CaKeyHolder.class)
public class CaKeyRecord extends BaseConnection {

    static final ProtocolCodec codec = ByteConverter.getCodec();

    private static final int OP_CODE_1 = 1;
    private static final int OP_CODE_2 = 2;
    private static final int OP_CODE_3 = 3;
    private static final int OP_CODE_4 = 4;
    private static final int OP_CODE_5 = 5;

    @FieldAnnotation(name = "操作码", index = 0, maxLength = 1, minLength = 1, converter = IntegerSerializer.class)
    private int opCode;

    @FieldAnnotation(name = "参数", index = 1, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] params;

    @FieldAnnotation(name = "标识", index = 2, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    protected CaKeyRecord(Identifier id, int opCode, byte[] params) {
        this.opCode = opCode;
        this.params = params;
        this.tag = id;
    }

    public static CaKeyRecord ofEmpty(Identifier id) {
        return new CaKeyRecord(id, OP_CODE_4, null);
    }

    // Operation 1 sends a fresh key that carries only the given key data, with all other fields
    // left at their constructor defaults.
    public static CaKeyRecord ofEncrypted(Identifier id, byte[] sn) {
        CaPublicKey key = newKey();
        key.setKeyData(sn);
        byte[] params = codec.encode(key);
        return new CaKeyRecord(id, OP_CODE_1, params);
    }

    // Unlike the other factories, this one writes keyData into the caller's own CaPublicKey before
    // encoding, so the caller sees that change afterwards. A null initData throws
    // NullPointerException at the setter.
    public static CaKeyRecord ofEncryptedWith(Identifier id, byte[] keyData, CaPublicKey initData) {
        initData.setKeyData(keyData);
        byte[] params = codec.encode(initData);
        return new CaKeyRecord(id, OP_CODE_2, params);
    }

    // This factory and ofRawWithIndex encode the same key data and index; only the operation code
    // differs, 3 here and 5 there.
    public static CaKeyRecord ofEncryptedWithIndex(Identifier id, byte[] sn, int index) {
        CaPublicKey key = newKey();
        key.setKeyData(sn);
        key.setIndex(index);
        byte[] params = codec.encode(key);
        return new CaKeyRecord(id, OP_CODE_3, params);
    }

    // Shares operation 2 with ofEncryptedWith but sends raw unchanged instead of encoding a key.
    public static CaKeyRecord ofRaw(Identifier id, byte[] raw) {
        return new CaKeyRecord(id, OP_CODE_2, raw);
    }

    public static CaKeyRecord ofRawWithIndex(Identifier id, byte[] sn, int index) {
        CaPublicKey key = newKey();
        key.setKeyData(sn);
        key.setIndex(index);
        byte[] params = codec.encode(key);
        return new CaKeyRecord(id, OP_CODE_5, params);
    }

    // The no-argument constructor is not public, so it is called reflectively.
    private static CaPublicKey newKey() {
        try {
            Constructor<CaPublicKey> con = CaPublicKey.class.getDeclaredConstructor();
            con.setAccessible(true);
            return con.newInstance();
        } catch (Exception e) {
            // Every reflection failure is reported as NativeException with this fixed message.
            throw new NativeException("failed to create new instance of : CAPublicKey!");
        }
    }
}
