/*
 * Holds one WriteStatus result, decoded through the five two-byte codes of ResultCodeMap; the
 * ConfigAnnotation of FileContentRecord names this class.
 */
package com.dorroro.filerecord;

import com.dorroro.file2.WriteStatus;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;

/**
 * <pre>
 * Bytes:	2
 * </pre>
 */
@RecordAnnotation
public class ResultCodeResponse extends RecordBase {
	@FieldAnnotation(a = "执行结果", b = 0, d = 2, e = 2, h = ResultCodeMap.class)
	private WriteStatus result;

	public WriteStatus getResult() {
		return this.result;
	}
}
