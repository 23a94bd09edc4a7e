/*
 * Decodes the reply to PointElement into two two-byte shorts, x then y, and toPoint wraps them in
 * a DisplayMode2 with x first.
 */
package com.dorroro.command2;

import com.dorroro.screen.DisplayMode2;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ShortSerializer;

/**
 * Point坐标描述符
 * 
 * 
 */
@RecordAnnotation
public class PointDesc extends RecordBase
{
	/**
	 * x坐标
	 */
	@FieldAnnotation(name = "X坐标", index = 0, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int pointX;

	/**
	 * y坐标
	 */
	@FieldAnnotation(name = "Y坐标", index = 1, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int pointY;

	/**
	 * 转为正常对象
	 * 
	 * @return 坐标对象
	 */
	public DisplayMode2 toPoint() 
	{
		// The arguments follow field index order, so a wire pair of 10 and 20 yields x 10 and y
		// 20.
		return new DisplayMode2(pointX, pointY);
	}

	/**
	 * 获取x坐标
	 * 
	 * @return x坐标
	 */
	public int getPointX()
	{
		return this.pointX;
	}

	/**
	 * 获取y坐标
	 * 
	 * @return y坐标
	 */
	public int getPointY()
	{
		return this.pointY;
	}
}
