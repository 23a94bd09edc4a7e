package com.dorroro.command2;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 不带字段的响应.
 * 
 * 
 */
@RecordAnnotation
public class BlankElementDesc extends RecordBase
{
}
