/*
 * Maps between the two-byte device reply code and PrintResult by giving EnumByteConverter the enum
 * class and a table of eleven two-byte codes.
 */
package com.dorroro.fb;

import com.dorroro.printer4.PrintResult;
import com.dorroro.codec2.EnumByteConverter;

/**
 * 设备应答
 */
public class ResponseCodeConverter extends EnumByteConverter {

	/**
	 * 构造函数
	 */
	public ResponseCodeConverter() {
		super(PrintResult.class,
				new byte[][] { { 0x30, 0x30 }, { 0x30, 0x31 }, { 0x30, 0x32 }, { 0x30, 0x34 }, { 0x30, 0x38 },
						{ 0x34, 0x30 }, { 0x38, 0x30 }, { 0x34, 0x31 }, { 0x34, 0x32 }, { 0x34, 0x33 },{ 0x33, 0x35 }});
	}

}
