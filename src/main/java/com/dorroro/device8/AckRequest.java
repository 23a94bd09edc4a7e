/*
 * Payload-free request under command code {0x1D, 0x0C}, whose reply is parsed as BatteryStatus.
 */
package com.dorroro.device8;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

@ConfigAnnotation(code = {0x1D, 0x0C}, response = BatteryStatus.class)
public class AckRequest extends BaseConnection {
}
