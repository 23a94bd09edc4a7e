/*
 * Reply record of the MacPacket command: a single 2-byte reply code decoded through
 * ResponseCodeConverter into a PrintResult, which getResponseCode returns, or null until decoding
 * fills it.
 */
package com.dorroro.fb;

import com.dorroro.printer4.PrintResult;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.hi.RecordAnnotation;
import com.dorroro.hi.RecordBase;

/** 设备应答结果   */
@RecordAnnotation
public class ResponseCodeResult extends RecordBase {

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
