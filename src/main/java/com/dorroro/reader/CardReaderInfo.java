package com.dorroro.reader;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 读卡器通用响应信息
 * 
 */
@RecordAnnotation
public class CardReaderInfo extends RecordBase {
	
}
