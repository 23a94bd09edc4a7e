/*
 * Template function that replaces carriage returns and line feeds in its first argument with the
 * literal text backslash-r and backslash-n. It calls StringUtils2.replaceChars with a map keyed by
 * character code.
 */
package com.dorroro.template2;

import com.dorroro.util5.MapBuilder;
import com.dorroro.util5.StringUtils2;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Map;

/**
 * 在freemarker模板中将换行符和回车符替换为转义文本。
 * <pre>
 *  key=unicode
 *  参数
 *		value 需要转换的字符串
 *	</pre>
 */
public class UnicodeMethod implements TemplateMethodModel{
	//回车换行符替换列表
	private Map replacements=MapBuilder.create().put2(new Integer((int)'\r'), "\\r").put2(new Integer((int)'\n'), "\\n");

	/**
	* {@inheritDoc}
	*/
    public Object exec(List list) throws TemplateModelException {
		if (list == null||list.size() == 0) {
			return null;
		}
		Object val=null;
		// If the replacement throws, the argument is returned as it came in, unconverted.
		try{
			val=StringUtils2.replaceChars(StringUtils2.asString(list.get(0)),replacements);
		}catch(Exception e){
			val=list.get(0);
		}
		return val;
    }
    
    /**
     * Prints the sample text with its line break and carriage return shown as escape text.
     */
    public static void runUnicodeDemo(String args[]) throws Exception{
    	UnicodeMethod method=new UnicodeMethod();
		System.out.println(StringUtils2.replaceChars("中文\n换行\raaa",method.replacements));
    }
}
