/*
 * Builds the show-text request, command code A1 0E, answered by TextElementDesc; its only field is
 * the text, encoded by StringSerializer with a maxLength of 2048.
 */
package com.dorroro.command2;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.StringSerializer;

/**
 * 字符描述符
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x0E }, response = TextElementDesc.class)
public class TextElement extends BaseConnection
{

	/**
	 * 字符内容
	 */
	@FieldAnnotation(name = "字符内容", index = 0, maxLength = 2048, codec = StringSerializer.class)
	private String text;

	/**
	 * 创建字符串
	 * 
	 * @param text 字符内容
	 */
	public TextElement(String text) 
	{
		this.text = text;
	}
}
