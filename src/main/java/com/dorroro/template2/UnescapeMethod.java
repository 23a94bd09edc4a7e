/*
 * Template function that returns StringUtils2.unescape of its first argument. With no arguments it
 * returns null rather than an empty string.
 */
package com.dorroro.template2;

import com.dorroro.util5.StringUtils2;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * 将转义后的字符串还原
 * <pre>
 *  key=unescape
 *  参数
 *		content 原文
 *	</pre>
 */
public class UnescapeMethod implements TemplateMethodModel{
	/**
	* {@inheritDoc}
	*/
    public Object exec(List list) throws TemplateModelException {
		if (list == null||list.size() == 0) {
			return null;
		}
		return StringUtils2.unescape(StringUtils2.asString(list.get(0)));
    }
}
