package com.dorroro.command2;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 指定位置显示图片的响应.
 * 
 * 
 */
@RecordAnnotation
public class ImageElementDesc extends RecordBase
{
}
