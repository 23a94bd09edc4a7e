/*
 * Decodes the LCD information reply: two-byte pixel width and height, then one byte that
 * LcdTypeConverter turns into a ScreenColorMode. toLcdInfo packs the three decoded values into a
 * DeviceStatus.
 */
package com.dorroro.command2;

import com.dorroro.screen.DeviceStatus;
import com.dorroro.screen.ScreenColorMode;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ShortSerializer;

/**
 * LCD描述符.
 * 
 * 
 */
@RecordAnnotation
public class LcdInfoDesc extends RecordBase
{

	/**
	 * 像素宽度
	 */
	@FieldAnnotation(name = "像素宽度", index = 0, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int pixelWidth;

	/**
	 * 像素高度.
	 */
	@FieldAnnotation(name = "像素高度", index = 1, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int pixelHeight;

	/**
	 * 液晶屏类型.
	 */
	@FieldAnnotation(name = "液晶屏类型", index = 2, maxLength = 1, minLength = 1, codec = LcdTypeConverter.class)
	private ScreenColorMode lcdType;

	/**
	 * 转为lcdInfo.
	 * 
	 * @return LCD信息
	 */
	public DeviceStatus toLcdInfo()
	{
		// Values pass through unchanged, so a width of 320 and a height of 240 on the wire give a
		// DeviceStatus of 320 by 240 with the decoded screen type.
		return new DeviceStatus(pixelWidth, pixelHeight, lcdType);
	}

	/**
	 * 获取像素宽度
	 * 
	 * @return 像素宽度
	 */
	public int getPixelWidth()
	{
		return this.pixelWidth;
	}

	/**
	 * 获取像素高度
	 * 
	 * @return 像素高度
	 */
	public int getPixelHeight()
	{
		return this.pixelHeight;
	}

	/**
	 * 获取液晶屏类型
	 * 
	 * @return 液晶屏类型
	 */
	public ScreenColorMode getLcdType()
	{
		return this.lcdType;
	}
}
