/*
 * Decodes the menu-download reply into a DisplayResult, running MenuOutlineCodec on its single
 * one-byte field, which is declared with index 1.
 */
package com.dorroro.command2;

import com.dorroro.screen.DisplayResult;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 菜单返回结果描述符.
 * 
 * 
 */
@RecordAnnotation
public class MenuResultDesc extends RecordBase
{

	/**
	 * 菜单下载结果.
	 */
	@FieldAnnotation(name = "菜单下载结果", index = 1, maxLength = 1, minLength = 1, codec = MenuOutlineCodec.class)
	private DisplayResult menuResult;

	/**
	 * 获取菜单返回结果
	 * 
	 * @return 菜单返回结果
	 */
	public DisplayResult getMenuResult() 
	{
		return menuResult;
	}
}
