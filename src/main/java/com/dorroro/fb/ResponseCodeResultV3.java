/*
 * Reply record of ImageFileParams: one 2-byte code decoded by ResponseCodeConverter, the same
 * converter ResponseCodeResult uses; getResponseCode returns it, or null until filled.
 */
package com.dorroro.fb;

import com.dorroro.printer4.PrintResult;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.hi.RecordAnnotation;
import com.dorroro.hi.RecordBase;

/** 设备应答结果   */
@RecordAnnotation
public class ResponseCodeResultV3 extends RecordBase {

	/** 应答码 */
	@FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, converter = ResponseCodeConverter.class)
	private PrintResult responseCode;

	/**
	 * 返回设备应答码
	 */
	public PrintResult getResponseCode() {
		return this.responseCode;
	}

}
