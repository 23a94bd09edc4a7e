/*
 * Uses the same PrintResult mapping and the identical eleven-entry two-byte table as
 * ResponseCodeConverter; ResponseCodeResultV2 names this class as its converter.
 */
package com.dorroro.fb;

import com.dorroro.printer4.PrintResult;
import com.dorroro.codec2.EnumByteConverter;

/**
 * 设备应答
 */
public class ResponseCodeConverterV2 extends EnumByteConverter {

	/**
	 * 构造函数
	 */
	public ResponseCodeConverterV2() {
		super(PrintResult.class,
				new byte[][] { { 0x30, 0x30 }, { 0x30, 0x31 }, { 0x30, 0x32 }, { 0x30, 0x34 }, { 0x30, 0x38 },
						{ 0x34, 0x30 }, { 0x38, 0x30 }, { 0x34, 0x31 }, { 0x34, 0x32 }, { 0x34, 0x33 },{ 0x33, 0x35 }});
	}

}
