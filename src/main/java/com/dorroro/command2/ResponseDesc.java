/*
 * Decodes a key-plus-code reply: a one-byte key number followed by a five-character code string.
 * The is-methods classify the key by comparing it with the fixed values, so a key of 0xff reports
 * isOk and 0x1b reports isEscape. Any other key makes all four return false, while getReturnKey
 * still returns it.
 */
package com.dorroro.command2;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

/**
 * 返回值描述符
 * 
 * 
 */
@RecordAnnotation
public class ResponseDesc extends RecordBase
{

	/**
	 * ESC按键
	 */
	private static final int CODE_ESC = 0x1b;

	/**
	 * 同意
	 */
	private static final int CODE_OK = 0xff;

	/**
	 * 忙
	 */
	private static final int CODE_BUSY = 0xfe;

	/**
	 * 响应错误
	 */
	private static final int CODE_ERROR = 0xfc;

	/**
	 * response code.
	 */
	@FieldAnnotation(name = "返回按键", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int returnKey;

	/**
	 * 返回值.
	 */
	@FieldAnnotation(name = "返回的处理码", index = 1, maxLength = 5, minLength = 5, codec = StringSerializer.class)
	private String returnData;

	/**
	 * 是否是Escape键
	 * 
	 * @return 是否是Escape键
	 */
	public boolean isEscape() 
	{
		return returnKey == CODE_ESC;
	}

	/**
	 * 是否是同意
	 * 
	 * @return 是否是同意
	 */
	public boolean isOk() 
	{
		return returnKey == CODE_OK;
	}

	/**
	 * 是否是忙
	 * 
	 * @return 是否是忙
	 */
	public boolean isBusy() 
	{
		return returnKey == CODE_BUSY;
	}

	/**
	 * 是否错误
	 * 
	 * @return 是否错误
	 */
	public boolean isError() 
	{
		return returnKey == CODE_ERROR;
	}

	/**
	 * 获取返回数据
	 * 
	 * @return 返回数据
	 */
	public String getReturnData()
	{
		// This is the five-character string decoded by StringSerializer; none of the is-methods
		// look at it.
		return this.returnData;
	}

	/**
	 * 获取按键
	 * 
	 * @return 按键
	 */
	public int getReturnKey()
	{
		return this.returnKey;
	}

}
