package com.dorroro.command2;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 绘制矩形的响应.
 * 
 * 
 */
@RecordAnnotation
public class RectElementDesc extends RecordBase
{
}
