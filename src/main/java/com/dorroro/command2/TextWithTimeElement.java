/*
 * Builds a show-text request with the same command code as TextElement, A1 0E, but answered by
 * TextWithTimeElementDesc. After the text (maxLength 2048) it appends a one-byte display time.
 */
package com.dorroro.command2;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

/**
 * 带显示时间的字符描述符
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x0E }, response = TextWithTimeElementDesc.class)
public class TextWithTimeElement extends BaseConnection
{

	/**
	 * 字符内容
	 */
	@FieldAnnotation(name = "字符内容", index = 0, maxLength = 2048, codec = StringSerializer.class)
	private String text;

	/**
	 * 显示时间
	 */
	@FieldAnnotation(name = "显示字符串时间", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private Integer displayTime;

	/**
	 * 创建字符串
	 * 
	 * @param text 字符内容
	 * @param time 显示时间
	 */
	public TextWithTimeElement(String text, int time) 
	{
		this.text = text;
		// The int is boxed into the Integer field, so displayTime is never null once constructed.
		this.displayTime = time;
	}
}
