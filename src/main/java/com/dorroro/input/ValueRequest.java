/*
 * Request carrying one int that IntSerializer writes as exactly four bytes. The annotation names
 * ValueResponse as the reply.
 */
package com.dorroro.input;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntSerializer;

@ConfigAnnotation(
        command = {-79, 2},
        response = ValueResponse.class
)
public class ValueRequest extends BaseConnection {
    // This field is package-private, unlike the private fields in the other requests.
    @FieldAnnotation(
            description = "", index = 0, maxLength = 4, minLength = 4, codec = IntSerializer.class
    )
    int value;

    public ValueRequest(int value) {
        this.value = value;
    }
}
