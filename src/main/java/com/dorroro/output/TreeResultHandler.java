/*
 * Builds a tree from a parsed query with TreeResultMapper and renders its roots through a
 * template. Output goes into the response, a supplied writer, or a returned string. Column names
 * come from the context, and id, name, parent and type fall back to those same words when absent.
 * The root flag is first run through the template engine against the context attributes. An "ftl"
 * setting names a template file; without it a bundled classpath template is used.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.db.DbHelper;
import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.dbtree.TreeResultMapper;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class TreeResultHandler implements CustomExecutor {

	/**
	 * Defaults replace only null names, not blank ones; parent type and root flag pass through
	 * unchanged and may be null. Subclasses can override this to supply a differently configured
	 * mapper.
	 */
	protected TreeResultMapper newTreeConfig(String idColName, String nameColName,
			String parentColName,
			String typeColName, String parentTypeColName, String rootFlag) {
		TreeResultMapper config = new TreeResultMapper(
				idColName == null ? "id" : idColName,
				nameColName == null ? "name" : nameColName,
				parentColName == null ? "parent" : parentColName,
				typeColName == null ? "type" : typeColName, parentTypeColName,
				rootFlag);

		return config;
	}

	@Override
	public Object execute(ParsedQuery parsedTree,
			QueryContext context) throws Exception {
		String idColName = context.getStringValue("id-col");
		String nameColName = context.getStringValue("name-col");
		String parentColName = context.getStringValue("parent-col");
		String typeColName = context.getStringValue("type-col");
		String parentTypeColName = context.getStringValue("parent-type-col");
		String rootFlag = context.getStringValue("root-flag");

		if (!StringUtils2.isBlank(rootFlag)) {
			// A non-blank root flag is treated as a template, so it can be built from context
			// attributes before the mapper compares it with the rows.
			rootFlag = TemplateEngine.processString(rootFlag, context
					.getAttributes());
		}

		String templateFile = context.getStringValue("ftl");

		TreeResultMapper callback = newTreeConfig(idColName, nameColName,
				parentColName, typeColName, parentTypeColName, rootFlag);

		List roots = (List) DbHelper.query(parsedTree.getText(),
				parsedTree.getParams(), callback);

		Map hash = new CaseInsensitiveMap(context.getAttributes(), true);
		// The roots are exposed to the template as "roots", not as the "tree" key used by the
		// easyui executor.
		hash.put("roots", roots);

		HttpServletResponse response = (HttpServletResponse) context
				.getParam("_Sunrise_Response");
		Writer writer = null;
		if (response != null) {
			String contentType = context.getStringValue("content-type");
			if (!StringUtils2.isBlank(contentType)) {
				response.setContentType(contentType);
			}
			String encoding = context.getStringValue("encoding");
			if (!StringUtils2.isBlank(encoding)) {
				response.setCharacterEncoding(encoding);
			}
			writer = response.getWriter();
		} else {
			writer = (Writer) context.getParam("_Sunrise_Writer");
		}
		if (writer == null) {
			writer = new StringWriter();
		}

		if (!StringUtils2.isBlank(templateFile)) {
			// A configured template is loaded as a file, while the default is loaded as a
			// classpath resource.
			TemplateEngine.processFileTemplate(templateFile, hash, writer);
		} else {
			TemplateEngine.processResource(
					"/com/renletro/framework/commonquery/zTree.ftl", hash,
					writer);
		}

		if (writer instanceof StringWriter) {
			return writer.toString();
		}
		return null;
	}

	@Override
	public String getName() {
		return "tree";
	}
}
