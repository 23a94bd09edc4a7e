/*
 * Reply record of MacPacketBasic: one 2-byte code decoded by ResponseCodeConverterV2 into a
 * PrintResult; getResponseCode returns it, or null until decoding fills it.
 */
package com.dorroro.fb;

import com.dorroro.printer4.PrintResult;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.hi.RecordAnnotation;
import com.dorroro.hi.RecordBase;

/** 设备应答结果   */
@RecordAnnotation
public class ResponseCodeResultV2 extends RecordBase {

	/** 应答码 */
	@FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, converter = ResponseCodeConverterV2.class)
	private PrintResult responseCode;

	/**
	 * 返回设备应答码
	 */
	public PrintResult getResponseCode() {
		return this.responseCode;
	}

}
