package com.dorroro.command2;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * 坐标位置
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x05 }, response = PointDesc.class)
public class PointElement extends BaseConnection
{
}
