/*
 * Gives EnumByteConverter the FillMode type with codes {1} then {0}, the reverse of
 * LcdTypeConverter's order.
 */
package com.dorroro.command2;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.screen.FillMode;

/**
 * 图片填充模式转换器
 * 
 * 
 */
public class RectModeConverter extends EnumByteConverter 
{

	/**
	 * 构造函数
	 */
	public RectModeConverter() 
	{
		super(FillMode.class, new byte[][] { { 1 }, { 0 } });
	}
}
