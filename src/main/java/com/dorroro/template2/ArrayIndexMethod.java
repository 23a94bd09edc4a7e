package com.dorroro.template2;

import com.dorroro.util5.StringUtils2;

import freemarker.template.SimpleSequence;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * 获取数组下标
 * <pre>
 * 
 * 关键词 		array
 * 参数 		
 * 				array:需要处理的数组对象
 * 				index ：合法的下标
 * 功能描述 	处理数组对象，返回下标位置的对象
 * 
 * 示例
 * 
 *  获取deviceName这个数组的第0号元素
 *  
 *  {array(deviceName,0)}
 *  
 *  获取一个循环中的数组变量
 *  
 *  <#list DEVINFO as deviceinfo>
 *  	{array(deviceinfo.deviceNames,0)}
 *  </#list>
 * 
 * </pre>
 */
public class ArrayIndexMethod implements TemplateMethodModelEx{
    /**
     * Reads argument 0 as the container and argument 1 as the index. Fewer than two arguments, or
     * an index that is null or not an integer, fails the call.
     */
    public Object exec(List list) throws TemplateModelException {
    	// 数组对象和下标(只能是数字)
		if (list == null || list.size() < 2) {
			throw new TemplateModelException("参数不足，使用方法: array(数组,下标)");
		}
		Object val =list.get(0);
		Object index =list.get(1);
		if (index==null) {
			throw new TemplateModelException("请传入合法的下标");
		}
		// The index goes through its string form, so both the number 0 and the text "0" give index
		// 0.
		Integer idx=StringUtils2.toInteger(String.valueOf(index));
		if (idx==null) {
			throw new TemplateModelException("请传入合法的下标");
		}
		// Only a SimpleSequence is indexed. Any other value, including null, is returned unchanged
		// and the index is ignored.
		if (val instanceof SimpleSequence){
			return ((SimpleSequence) val).get(idx);
		

		}
		return val;
    }
}
