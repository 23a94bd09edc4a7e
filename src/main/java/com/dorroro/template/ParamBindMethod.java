/*
 * FreeMarker method that stores a template value in the current QueryContext under a fresh name
 * starting with _. It returns a bracket reference to that name, so the value is bound later as a
 * parameter instead of being written into the SQL text. Its arguments are the value, an optional
 * type and an optional function name.
 */
package com.dorroro.template;

import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * 在模版数据中绑定参数， 在 sql 模版中使用以 _ 打头的参数，以方便和客户端提交的参数进行区分<br>
 * 参数 : (variant, typeDef, function)，后两个参数可省略
 */
public class ParamBindMethod implements TemplateMethodModelEx {

	@Override
	public Object exec(List list) throws TemplateModelException {
		if (list.size() == 0)
			throw new TemplateModelException("请传入至少一个参数");
		Object variant = list.get(0);
		String typeDef = "", function = "";
		if (list.size() > 1) {
			typeDef = StringUtils2.asString(list.get(1));
		}

		if (list.size() > 2) {
			function = StringUtils2.asString(list.get(2));
		}

		// Relies on QueryContext.getCurrent() returning the context of the query being rendered.
		// Each call creates a fresh name, so repeated calls store separate entries.
		QueryContext qc = QueryContext.getCurrent();
		String name = "_" + StringUtils2.newGuid();
		qc.getAttributes().put(name, variant);
		// Example: (x, "int", "in") returns "[in(_<guid> int)]", while (x, "int") returns
		// "[_<guid> int]".
		if (StringUtils2.isEmpty(function))
			return new StringBuilder("[").append(name).append(" ")
					.append(typeDef).append("]").toString();
		else
			return new StringBuilder("[").append(function).append("(")
					.append(name).append(" ").append(typeDef).append(")]")
					.toString();
	}

}
