/*
 * Builds the request for command {28, 5}. The constructor encodes an EmvTransData with the shared
 * codec straight away and stores the bytes beside the identifier. The reply is read as
 * DetailHolder, which uses the same codec.
 */
package com.dorroro.emv6;

import com.dorroro.emv7.EmvTransData;
import com.dorroro.emv9.Identifier;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {28, 5}, response = DetailHolder.class)
public class DetailRecord extends BaseConnection {

    // Not final, unlike AidRecord's codec, and DetailHolder reads this field each time it decodes.
    static ProtocolCodec codec = ByteConverter.getCodec();

    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] data;

    @FieldAnnotation(name = "标识", index = 1, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    public DetailRecord(Identifier id, EmvTransData data) {
        this.data = codec.encode(data);
        this.tag = id;
    }
}
