/*
 * Request with no body fields; its declared reply is IndexResponse.
 */
package com.dorroro.input;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

@ConfigAnnotation(
        command = {-79, 1},
        response = IndexResponse.class
)
public class TextInputRef extends BaseConnection {
}
