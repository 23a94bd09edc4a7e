/*
 * Builds the request for command {28, 6}. The constructor encodes a PersonRecord with the shared
 * codec straight away and stores the bytes beside the identifier. The reply is read as
 * ExchangeHolder, which decodes with this same codec field.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.Identifier;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

@ConfigAnnotation(command = {28, 6}, response = ExchangeHolder.class)
public class ExchangeRecord extends BaseConnection {

    // Not final, and ExchangeHolder reads this field each time it decodes.
    static ProtocolCodec codec = ByteConverter.getCodec();

    @FieldAnnotation(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArraySerializer.class)
    private byte[] data;

    @FieldAnnotation(name = "标识", index = 1, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    public ExchangeRecord(Identifier id, PersonRecord record) {
        this.data = codec.encode(record);
        this.tag = id;
    }
}
