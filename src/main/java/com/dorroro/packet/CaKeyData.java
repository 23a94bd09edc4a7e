/*
 * Reply record for CaKeyCommand with up to 3096 bytes, which the getters decode through
 * CaKeyCommand.codec into one CaPublicKey or a list of them.
 */
package com.dorroro.packet;

import com.dorroro.emv9.CaPublicKey;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;

import java.util.List;

@RecordAnnotation
public final class CaKeyData extends RecordBase {
    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
    private byte[] caKeyData;

    public CaPublicKey getCaKeyConfig() {
        return (CaPublicKey) CaKeyCommand.codec.decode(this.caKeyData, CaPublicKey.class, null);
    }

    /**
     * Passes 2 as the third argument to decodeList, where AidData passes 1.
     */
    public List getCaKeyConfigs() {
        return CaKeyCommand.codec.decodeList(this.caKeyData, CaPublicKey.class, 2);
    }
}
