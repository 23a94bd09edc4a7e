/*
 * Hands EnumByteConverter the ScreenColorMode type and the one-byte codes {0} then {1}, which it
 * uses to translate screen types.
 */
package com.dorroro.command2;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.screen.ScreenColorMode;

/**
 * 屏幕类型 转换器.
 * 
 * 
 */
public class LcdTypeConverter extends EnumByteConverter
{

	/**
	 * 构造函数
	 */
	public LcdTypeConverter() 
	{
		super(ScreenColorMode.class,
				new byte[][] { { 0 }, { 1} });
	}
}
