/*
 * Holds one SystemStatus result whose annotation names ExecResultTypeMap, which hands
 * EnumByteConverter three one-byte codes, 0, 1 and 2, for that enum.
 */
package com.dorroro.filerecord;

import com.dorroro.file2.SystemStatus;
import com.dorroro.packet.FieldAnnotation;
import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;

/**
 * <pre>
 * Bytes:	1
 * </pre>
 */
@RecordAnnotation
public class ExecResultAckResponse extends RecordBase {
	@FieldAnnotation(a = "执行结果", b = 0, d = 1, e = 1, h = ExecResultTypeMap.class)
	private SystemStatus result;

	public SystemStatus getResult() {
		return this.result;
	}
}
