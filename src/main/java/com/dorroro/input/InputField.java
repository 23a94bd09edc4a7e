/*
 * Describes an input prompt to send: the mode, flags, minimum and maximum lengths, a display
 * format, a first-line text and the content, encoded in field-index order. The annotation names
 * KeyBytesResult as the response and KeyByteResult as the secondary response. The subclass also
 * overrides getConnection to return a new ReaderResponse.
 */
package com.dorroro.input;

import com.dorroro.screen.DisplayMode;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.Request2;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.serial.IntSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.RecordTypeMap;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(
        command = {-79, 3}, response = KeyBytesResult.class, secondaryResponse = KeyByteResult.class
)
public class InputField extends AbstractDisposable {
    // Candidate values for mode, which is sent as four bytes by IntSerializer.
    public static final int MODE_NUMERIC = 1;
    public static final int MODE_ALPHA = 2;
    public static final int MODE_PASSWORD = 3;
    public static final int MODE_MIXED = 4;
    @FieldAnnotation(
            description = "", index = 0, maxLength = 4, minLength = 4, codec = IntSerializer.class
    )
    private int mode;
    @FieldAnnotation(
            description = "", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class
    )
    private int flags;
    // The minimum and maximum lengths are each sent as exactly one byte.
    @FieldAnnotation(
            description = "字符输入最小长度", index = 2, maxLength = 1, minLength = 1, codec = IntegerSerializer.class
    )
    private int minLength;
    @FieldAnnotation(
            description = "字符输入最大长度", index = 3, maxLength = 1, minLength = 1, codec = IntegerSerializer.class
    )
    private int maxLength;
    // RecordTypeMap turns this DisplayMode into one byte.
    @FieldAnnotation(
            description = "首行显示内容格式", index = 4, maxLength = 1, minLength = 1, codec = RecordTypeMap.class
    )
    private DisplayMode displayFormat;
    // The first-line text is capped by its annotation at 20, and content at 512.
    @FieldAnnotation(
            description = "首行显示内容", index = 5, maxLength = 20, codec = StringSerializer.class
    )
    private String firstLineText;
    @FieldAnnotation(description = "", index = 6, maxLength = 512, codec = StringSerializer.class)
    private String content;

    // All arguments are stored unchecked; for example, minLength greater than maxLength is not
    // rejected here.
    public InputField(int mode, int flags, int minLength, int maxLength, DisplayMode displayFormat, String firstLineText, String content) {
        this.mode = mode;
        this.flags = flags;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.displayFormat = displayFormat;
        this.firstLineText = firstLineText;
        this.content = content;
    }

    // Each call returns a new ReaderResponse, so no state is shared between calls.
    @Override
    public Request2 getConnection() {
        return new ReaderResponse();
    }
}
