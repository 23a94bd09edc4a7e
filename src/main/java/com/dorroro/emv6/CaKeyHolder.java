/*
 * Holds the reply to command {28, 1} as raw bytes. It decodes them on request with CaKeyRecord's
 * codec, either as one CaPublicKey or, passing 2 to decodeList, as a list.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.CaPublicKey;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

import java.util.List;

@RecordAnnotation
public final class CaKeyHolder extends RecordBase {

    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 3096, converter = ByteArraySerializer.class)
    private byte[] data;


    public CaPublicKey getData() {
        return (CaPublicKey) CaKeyRecord.codec.decode(data, CaPublicKey.class, null);
    }

    public List getDataList() {
        return CaKeyRecord.codec.decodeList(data, CaPublicKey.class, 2);
    }
}
