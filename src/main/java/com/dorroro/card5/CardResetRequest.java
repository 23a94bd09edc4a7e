package com.dorroro.card5;

import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * 复位请求 E2 11
 * 
 */
@ConfigAnnotation(code = { (byte) 0xE2, 0x11 }, response = ResponseDataReply.class)
public class CardResetRequest extends BaseConnection {

}
