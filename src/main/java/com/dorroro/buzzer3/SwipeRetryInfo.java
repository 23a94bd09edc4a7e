package com.dorroro.buzzer3;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 蜂鸣配置信息响应
 * 
 */
@RecordAnnotation
public class SwipeRetryInfo extends RecordBase {

}
