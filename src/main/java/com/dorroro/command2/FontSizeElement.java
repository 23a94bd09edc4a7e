package com.dorroro.command2;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * fontSize Element
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x0C }, response = FontSizeDesc.class)
public class FontSizeElement extends BaseConnection
{
}
