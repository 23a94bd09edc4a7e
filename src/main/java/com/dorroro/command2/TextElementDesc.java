package com.dorroro.command2;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 指定位置显示字符.
 * 
 * 
 */
@RecordAnnotation
public class TextElementDesc extends RecordBase
{
}
