/*
 * Template function that converts the first argument with StringUtils2.convertEncoding from the
 * second argument's encoding to the third's, then passes the result to StringUtils2.escape. Both
 * encodings default to UTF-8, and no arguments yields an empty string.
 */
package com.dorroro.template2;

import com.dorroro.util5.StringUtils2;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * 将字符串从一种编码转换为另一种编码后进行转义
 * <pre>
 *  key=escape
 *  参数
 *		value 原文
 *	    from 原编码
 *      to 转换为的编码
 *	</pre>
 */
public class EscapeMethod implements TemplateMethodModel{
	/**
	* {@inheritDoc}
	*/
    public Object exec(List list) throws TemplateModelException {
		if (list == null||list.size() == 0) {
			return "";
		}
		String from="UTF-8";
		String to="UTF-8";
		if (list.size()>1){
			from=String.valueOf(list.get(1));
		}
		if (list.size()>2){
			to=String.valueOf(list.get(2));
		}
		String val=String.valueOf(list.get(0));
		return StringUtils2.escape(StringUtils2.convertEncoding(val,from,to));
    }
}
