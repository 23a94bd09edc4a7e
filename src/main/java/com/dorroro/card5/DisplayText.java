package com.dorroro.card5;

import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;

/**
 * 块数据应答
 * 
 */
@RecordAnnotation
public class DisplayText extends RecordBase {

}
