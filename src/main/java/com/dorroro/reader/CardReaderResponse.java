package com.dorroro.reader;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * 读卡器通用响应
 * 
 */
@ConfigAnnotation(command = { -47, 2 }, result = CardReaderInfo.class)
public class CardReaderResponse extends BaseConnection {

}
