/*
 * Reply record holding a function key byte, a byte array of up to 512 and one key byte. getText
 * decodes the data array, and getDecimal and getAmount parse that text. All three return null when
 * data is null.
 */
package com.dorroro.input;

import com.dorroro.device9.DeviceException;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

@RecordAnnotation
public class KeyBytesResult extends RecordBase {
    @FieldAnnotation(
            description = "返回的功能键", index = 0, maxLength = 1, minLength = 1, codec = ByteSerializer.class
    )
    private byte functionKey;
    @FieldAnnotation(
            description = "", index = 1, maxLength = 512, codec = ByteArraySerializer.class
    )
    private byte[] data;
    @FieldAnnotation(
            description = "返回当前实际按键值", index = 2, maxLength = 1, minLength = 1, codec = ByteSerializer.class
    )
    private byte keyValue;

    public KeyBytesResult() {
    }

    public byte getFunctionKey() {
        return this.functionKey;
    }

    /**
     * For example, text "1250" becomes 12.50. Text with more than two decimals after the division,
     * such as "12.345", gives 0.12345, and then setScale(2) throws ArithmeticException because
     * rounding would be needed.
     */
    public BigDecimal getAmount() {
        return this.getText() == null ? null : (new BigDecimal(this.getText())).divide(new BigDecimal("100")).setScale(2);
    }

    public BigDecimal getDecimal() {
        String text = this.getText();
        return text == null ? null : new BigDecimal(text);
    }

    /**
     * Builds the String from the whole data array, not from keyValue.
     */
    public String getText() {
        if (this.data == null) {
            return null;
        } else {
            try {
                return new String(this.data, "");
            } catch (UnsupportedEncodingException e) {
                throw new DeviceException(-100, "encoding failed!", e);
            }
        }
    }

    /**
     * keyValue is a primitive, so this returns 0 if the field was never decoded.
     */
    public byte getKeyValue() {
        return this.keyValue;
    }
}
