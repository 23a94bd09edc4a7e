/*
 * Builds a 1B 53 settings command, answered by CharsetReply, from three enum choices that are each
 * converted to one byte. CharsetConverter's 0x41 or 0x43 comes first, in the slot where the other
 * 1B 53 commands send their selector byte. FontTypeConverter and EncodingConverter then each map
 * their value to 0x31 or 0x32.
 */
package com.dorroro.printer3;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.printer4.CharSet;
import com.dorroro.printer4.CharSize;
import com.dorroro.printer4.Dimension;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(command = {0x1b, 0x53}, response = CharsetReply.class)
public class CharsetCommand extends BaseConnection {
    @FieldAnnotation(maxLength = 1, minLength = 1, name = "中文/西文标识", type = CharsetConverter.class, index = 0)
    private CharSet charset;
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = FontTypeConverter.class, index = 1)
    private Dimension fontType;
    @FieldAnnotation(name = "", maxLength = 1, minLength = 1, type = EncodingConverter.class, index = 2)
    private CharSize encoding;

    public CharsetCommand(CharSet charset, Dimension fontType,CharSize encoding) {
        this.charset=charset;
        this.fontType=fontType;
        this.encoding=encoding;
    }
}
