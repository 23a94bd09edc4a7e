/*
 * Builds the draw-rectangle request, command code A1 09, answered by RectElementDesc. In index
 * order it writes two-byte start x and y, two-byte width and height, one fill-mode byte produced
 * by RectModeConverter and a two-byte colour from ColorSerializer.
 */
package com.dorroro.command2;

import com.dorroro.screen.Color2;
import com.dorroro.screen.FillMode;
import com.dorroro.screen.PictureRectangle;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ColorSerializer;
import com.dorroro.serial.ShortSerializer;

/**
 * 绘制矩形
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x09 }, response = RectElementDesc.class)
public class RectElement extends BaseConnection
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
	 * 矩形的宽
	 */
	@FieldAnnotation(name = "矩形的宽", index = 2, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int width;

	/**
	 * 矩形的高
	 */
	@FieldAnnotation(name = "矩形的高", index = 3, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int height;

	/**
	 * 填充模式
	 */
	@FieldAnnotation(name = "模式", index = 4, maxLength = 1, minLength = 1, codec = RectModeConverter.class)
	private FillMode mode;

	/**
	 * 颜色值
	 */
	@FieldAnnotation(name = "颜色值", index = 5, maxLength = 2, minLength = 2, codec = ColorSerializer.class)
	private Color2 color;

	/**
	 * 创建矩形
	 * 
	 * @param rect 矩形对象
	 */
	public RectElement(PictureRectangle rect) 
	{
		// The start point comes from the rectangle's state, while width is taken from getLeft and
		// height from getTop; each is sent in two bytes.
		this.startX = rect.getState().getX();
		this.startY = rect.getState().getY();
		this.width = rect.getLeft();
		this.height = rect.getTop();
		this.mode = rect.getFillMode();
		this.color = rect.getColor();
	}

}
