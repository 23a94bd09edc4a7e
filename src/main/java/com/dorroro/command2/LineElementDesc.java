package com.dorroro.command2;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 绘制直线的响应.
 * 
 * 
 */
@RecordAnnotation
public class LineElementDesc extends RecordBase
{
}
