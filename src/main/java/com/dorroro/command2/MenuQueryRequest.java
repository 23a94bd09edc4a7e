/*
 * Request with no body fields; the annotation names MenuQueryResponse as its reply.
 */
package com.dorroro.command2;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

@ConfigAnnotation(
   command = {-95, 1},
   response = MenuQueryResponse.class
)
public class MenuQueryRequest extends BaseConnection {
}
