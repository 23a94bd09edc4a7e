/*
 * Decodes a font-size reply into four one-byte integers, read in index order: Chinese-character
 * width and height, then character width and height. toFontSize hands them to DeviceInfo2 in that
 * same order, and the getters return the raw decoded values.
 */
package com.dorroro.command2;

import com.dorroro.screen.DeviceInfo2;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.IntegerSerializer;

/**
 * 字号
 * 
 * 
 */
@RecordAnnotation
public class FontSizeDesc extends RecordBase
{

	/**
	 * 汉字宽度
	 */
	@FieldAnnotation(name = "汉字宽度", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int chineseWidth;

	/**
	 * 汉字高度
	 */
	@FieldAnnotation(name = "汉字高度", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int chineseHeight;

	/**
	 * 字符宽度
	 */
	@FieldAnnotation(name = "字符宽度", index = 2, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int charWidth;

	/**
	 * 字符高度
	 */
	@FieldAnnotation(name = "字符高度", index = 3, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int charHeight;

	/**
	 * 转为字号
	 * 
	 * @return 字号
	 */
	public DeviceInfo2 toFontSize() 
	{
		// The argument order matches field indexes 0 to 3, so reordering either the fields or
		// these arguments would swap dimensions in the resulting DeviceInfo2.
		return new DeviceInfo2(chineseWidth, chineseHeight, charWidth,
				charHeight);
	}

	/**
	 * 获取汉字宽度
	 * 
	 * @return 汉字宽度
	 */
	public int getChineseWidth()
	{
		return this.chineseWidth;
	}

	/**
	 * 获取汉字高度
	 * 
	 * @return 汉字高度
	 */
	public int getChineseHeight()
	{
		return this.chineseHeight;
	}

	/**
	 * 获取字符宽度
	 * 
	 * @return 字符宽度
	 */
	public int getCharWidth()
	{
		return this.charWidth;
	}

	/**
	 * 获取字符高度
	 * 
	 * @return 字符高度
	 */
	public int getCharHeight()
	{
		return this.charHeight;
	}
}
