/*
 * Request with command 0x1d 0x0d and no fields of its own; its reply is decoded as ServiceRecord.
 */
package com.dorroro.pinpad5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

@ConfigAnnotation(code = {0x1d,0x0d}, response = ServiceRecord.class)
public class PinpadConfig extends BaseConnection {
    
}
