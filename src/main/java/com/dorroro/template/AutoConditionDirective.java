/*
 * FreeMarker directive that writes extra AND conditions into the SQL template from a config string
 * held in the query context. The config is parsed into entries of name, code, method and type.
 * Each entry whose name is already a context attribute emits " AND " plus its code and an operator
 * in the bracket syntax. Directive parameters, loop variables and body are ignored.
 */
package com.dorroro.template;

import com.dorroro.json.ConfigParser;
import com.dorroro.json.ServerEntry;
import com.dorroro.json.ServerList;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

/**
 * 根据查询上下文中的 _auto_condition_config 配置，为上下文中已存在的参数动态生成条件代码<br>
 * 每个条件以 AND 拼接，并按 method 展开为对应的函数或比较运算
 */
public class AutoConditionDirective implements TemplateDirectiveModel {

	/**
	 * Set once by the constructor; a null context makes execute write nothing.
	 */
	private QueryContext context = null;

	public AutoConditionDirective(QueryContext context) {
		super();
		this.context = context;
	}

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		if (context == null)
			return;

		// 定义的动态参数全部存放在查询上下文中
		String config = StringUtils2.asString(context
				.getAttribute("_auto_condition_config"));
		// A missing or empty config also writes nothing.
		if (StringUtils2.isEmpty(config))
			return;
		StringBuilder content = new StringBuilder();
		ServerList entries = ConfigParser.parseList(config);
		Map attrs = context.getAttributes();
		for (ServerEntry e : (Iterable<ServerEntry>) entries) {
			String name = e.getString("name"), code = e.getString("code"), method = e
					.getString("method"), type = e.getString("type");
			// For "custom", the real method is read from the cmethod field and then goes through
			// the same mapping.
			if ("custom".equalsIgnoreCase(method)) {
				method = e.getString("cmethod");
			}

			// Only names present as keys in the context produce a condition, so parameters that
			// were not supplied add nothing. containsKey is true even when the stored value is
			// null.
			if (attrs.containsKey(name)) {
				content.append(" AND ").append(code);
				if ("like".equalsIgnoreCase(method)) {
					// Example: name userName, code u.name, method start and type string give " AND
					// u.name [startwith(userName string)]".
					content.append(" [like(").append(name).append(" ")
							.append(type).append(")]");
				} else if ("notlike".equalsIgnoreCase(method)) {
					content.append(" not [like(").append(name).append(" ")
							.append(type).append(")]");
				} else if ("start".equalsIgnoreCase(method)) {
					content.append(" [startwith(").append(name).append(" ")
							.append(type).append(")]");
				} else if ("end".equalsIgnoreCase(method)) {
					content.append(" [endwith(").append(name).append(" ")
							.append(type).append(")]");
				} else if ("larger".equalsIgnoreCase(method)) {
					// Comparison methods emit a bare bracket reference; for example, larger gives
					// " AND code>[name type]".
					content.append(">[").append(name).append(" ").append(type)
							.append("]");
				} else if ("less".equalsIgnoreCase(method)) {
					content.append("<[").append(name).append(" ").append(type)
							.append("]");
				} else if ("largerin".equalsIgnoreCase(method)) {
					content.append(">=[").append(name).append(" ").append(type)
							.append("]");
				} else if ("lessin".equalsIgnoreCase(method)) {
					content.append("<=[").append(name).append(" ").append(type)
							.append("]");
				} else if ("notequals".equalsIgnoreCase(method)) {
					content.append("<>[").append(name).append(" ").append(type)
							.append("]");
				} else if ("equals".equalsIgnoreCase(method)) {
					content.append("=[").append(name).append(" ").append(type)
							.append("]");
				} else {
					// An unrecognised method string is appended verbatim right after the code, so
					// it must itself read as the rest of the condition.
					content.append(method);
				}
			}
		}
		// All conditions are written in one call; when no entry matches, an empty string is
		// written.
		env.getOut().write(content.toString());
	}
}
