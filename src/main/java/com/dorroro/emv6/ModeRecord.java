/*
 * Builds the request for command {28, 9}. It carries a DataCategory mode, converted to one byte by
 * ModeType, and an identifier, converted by TagIdType. The reply is read as ReturnDataHolder,
 * which exposes the returned bytes.
 */
package com.dorroro.emv6;

import com.dorroro.emv9.DataCategory;
import com.dorroro.emv9.Identifier;
import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;

@ConfigAnnotation(command = {28, 9}, response = ReturnDataHolder.class)
public class ModeRecord extends BaseConnection {

    @FieldAnnotation(name = "模式", index = 0, maxLength = 1, minLength = 1, converter = ModeType.class)
    private DataCategory mode;

    @FieldAnnotation(name = "标识", index = 1, maxLength = 1, minLength = 1, converter = TagIdType.class)
    private Identifier tag;

    // Takes the mode first and the identifier second, the reverse of the other request
    // constructors.
    public ModeRecord(DataCategory mode, Identifier id) {
        this.mode = mode;
        this.tag = id;
    }
}
