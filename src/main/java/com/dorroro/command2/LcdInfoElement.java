package com.dorroro.command2;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * LCD描述符.
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x06 }, response = LcdInfoDesc.class)
public class LcdInfoElement extends BaseConnection
{
}
