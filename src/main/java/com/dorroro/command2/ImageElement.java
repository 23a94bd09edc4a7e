/*
 * Builds the request with command code A1 07 that places a bitmap at a screen position, answered
 * by ImageElementDesc. Fields are written in index order: four two-byte shorts for x, y, width and
 * height, then the bitmap encoded by BitmapSerializer with a maxLength of 1024.
 */
package com.dorroro.command2;

import android.graphics.Bitmap;
import com.dorroro.screen.PictureBitmap;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.BitmapSerializer;
import com.dorroro.serial.ShortSerializer;

/**
 * 图片描述符
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x07 }, response = ImageElementDesc.class)
public class ImageElement extends BaseConnection 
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
	 * 图片宽度
	 */
	@FieldAnnotation(name = "图片宽度", index = 2, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int width;

	/**
	 * 图片高度
	 */
	@FieldAnnotation(name = "图片高度", index = 3, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int height;

	/**
	 * 位图
	 */
	@FieldAnnotation(name = "图片", index = 4, maxLength = 1024, codec = BitmapSerializer.class)
	private Bitmap bitmap;

	/**
	 * 创建图片
	 * 
	 * @param imageBitmap 图片描述符
	 */
	public ImageElement(PictureBitmap imageBitmap) 
	{
		// The position comes from the picture's state, while width and height are taken from
		// getOriginX and getOriginY rather than from the state.
		this.pointX = imageBitmap.getState().getX();
		this.pointY = imageBitmap.getState().getY();
		this.width = imageBitmap.getOriginX();
		this.height = imageBitmap.getOriginY();
		this.bitmap = imageBitmap.getBitmap();
	}
}
