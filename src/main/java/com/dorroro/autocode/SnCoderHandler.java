/*
 * Generates a code during query processing and stores it as a context attribute. The type and var
 * parameters are required and may contain template expressions.
 */
package com.dorroro.autocode;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SnCoderHandler implements QueryProcessor {

	@Override
	public String getName() {
		return "sn-coder";
	}

	@Override
	public void execute(QueryContext context, QueryElement query) throws Exception {
		String type = query.getParam("type");
		String var = query.getParam("var");

		if (StringUtils2.isEmpty(type) || StringUtils2.isEmpty(var)) {
			throw new Exception("必需指定 type 和 var 参数");
		}

		// Copies the attributes so that template rendering works on a snapshot of the context.
		// This lets type and var be built from values set earlier in the query.
		Map attributes = new HashMap(context.getAttributes());
		type = TemplateEngine.processString(type, attributes);
		var = TemplateEngine.processString(var, attributes);

		GeneratedCode code = CodeGenerator.generateCode(type);
		// A failed generation only logs a warning and leaves the attribute unset, so processing
		// continues.
		if (code == null) {
			LogUtil.warn("生成的编码为空，请检查传入的类型是否正确");
			return;
		}
		context.setAttribute(var, code.toString());
	}

}
