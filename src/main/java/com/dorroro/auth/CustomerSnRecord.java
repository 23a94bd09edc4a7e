/*
 * Request with two fields: a one-byte mode and a customer serial string whose declared length is
 * at most 20 with no minimum. Its annotation names the field-less CustomerSnMeta as the response.
 */
package com.dorroro.auth;

import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.StringSerializer;

@ConfigAnnotation(command = {(byte) 0xFF, 0x02}, response = CustomerSnMeta.class)
public class CustomerSnRecord extends BaseConnection {

    @FieldAnnotation(name = "mode", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte mode;

    @FieldAnnotation(name = "客户序列号CSN", index = 1, maxLength = 20, serializer = StringSerializer.class)
    private String customerSn;

    // Stores both values exactly as given, with no length check here.
    public CustomerSnRecord(byte mode, String customerSn) {
        this.mode = mode;
        this.customerSn = customerSn;
    }
}
