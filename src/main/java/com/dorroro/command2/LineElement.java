/*
 * Builds the draw-line request, command code A1 08, answered by LineElementDesc. The start and end
 * coordinates are written as four two-byte shorts in index order, followed by a two-byte colour
 * encoded by ColorSerializer.
 */
package com.dorroro.command2;

import com.dorroro.screen.Color2;
import com.dorroro.screen.PictureLine;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ColorSerializer;
import com.dorroro.serial.ShortSerializer;

/**
 * 直线描述符
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x08 }, response = LineElementDesc.class)
public class LineElement extends BaseConnection
{
	/**
	 * 起点X坐标
	 */
	@FieldAnnotation(name = "起点X坐标", index = 0, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int startX;

	/**
	 * 起点Y坐标
	 */
	@FieldAnnotation(name = "起点Y坐标", index = 1, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int startY;

	/**
	 * 终点X坐标
	 */
	@FieldAnnotation(name = "终点X坐标", index = 2, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int endX;

	/**
	 * 终点Y坐标
	 */
	@FieldAnnotation(name = "终点Y坐标", index = 3, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int endY;

	/**
	 * 颜色值
	 */
	@FieldAnnotation(name = "颜色值", index = 4, maxLength = 2, minLength = 2, codec = ColorSerializer.class)
	private Color2 color;

	/**
	 * 创建直线
	 * 
	 * @param line 直线对象
	 */
	public LineElement(PictureLine line) 
	{
		// The start point is read from the line's state and the end point from getEnd, so both
		// must be present on the PictureLine before this constructor runs.
		this.startX = line.getState().getX();
		this.startY = line.getState().getY();
		this.endX = line.getEnd().getX();
		this.endY = line.getEnd().getY();
		this.color = line.getColor();
	}

}
