package com.dorroro.command2;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * 不带参数的请求.
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x0A }, response = BlankElementDesc.class)
public class BlankElement extends BaseConnection
{

}
