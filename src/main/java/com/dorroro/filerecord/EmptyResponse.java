package com.dorroro.filerecord;

import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;

/**
 * <pre>
 * Bytes:	0
 * </pre>
 */
@RecordAnnotation
public class EmptyResponse extends RecordBase {

}
