/*
 * Template function json(text, path) that runs JsonParser.query over the JSON text and returns its
 * result to the template, turning a ParseException into a TemplateModelException.
 */
package com.dorroro.template2;

import com.dorroro.json.JsonParser;
import com.dorroro.util5.MapBuilder;
import com.dorroro.util5.StringUtils2;
import com.dorroro.config5.Query;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.text.ParseException;
import java.util.List;

public class JsonMethod implements TemplateMethodModelEx {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object exec(List args) throws TemplateModelException {
		// Both arguments are required; any further arguments are ignored.
		if (args.size() < 2) {
			throw new TemplateModelException("必需提供两个参数，如 ${json('a:{...}',$.a)}");
		}

		String str = StringUtils2.asString(args.get(0));
		String path = StringUtils2.asString(args.get(1));

		try {
			return JsonParser.query(str, path);
		} catch (ParseException e) {
			throw new TemplateModelException("解析Json数据发生错误", e);
		}

	}

	
	public static void runJsonDemo(String[] args) throws Exception {
		// The statement template loops over the elements matched by $.a[*] and emits one select
		// statement per element, with func applied to its name.
		MapBuilder param=MapBuilder.create().put2("jsonStr", "{a:[{name:1},{name:2}]}");
		Query.fromString("<query exe='batchquery' id='RAM_QUERY'><stmt><![CDATA[<#list json(jsonStr,'$.a[*]') as i>select '${func(i.name?string)}' from dual;</#list>]]></stmt></query>").execute(param);
	}
}
