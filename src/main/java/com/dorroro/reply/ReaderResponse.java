package com.dorroro.reply;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * 读卡器接口的通用响应
 * 
 */
@ConfigAnnotation(command = { 0x1D, 8 }, result = ResponseInfo.class)
public class ReaderResponse extends BaseConnection {

}
