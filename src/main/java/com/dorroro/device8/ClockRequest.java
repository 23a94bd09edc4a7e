/*
 * Payload-free request under code {0x1D, 0x05}; its reply is parsed as ClockResponse.
 */
package com.dorroro.device8;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

@ConfigAnnotation(code = {0x1D, 0x05}, response = ClockResponse.class)
public class ClockRequest extends BaseConnection {
}
