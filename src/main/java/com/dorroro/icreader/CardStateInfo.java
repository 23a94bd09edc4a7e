package com.dorroro.icreader;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

/**
 * 获取智能卡槽状态。
 */
@ConfigAnnotation(code = { -31, 1 }, responseType = CardStateParser.class)
public class CardStateInfo extends BaseConnection {

}
