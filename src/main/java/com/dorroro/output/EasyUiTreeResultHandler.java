/*
 * Runs a parsed query through a tree-building row mapper and renders the resulting roots with a
 * template. Output goes straight into the HTTP response, into a writer passed in the context, or
 * into a string that is returned. Every setting is read from the query context by name: the id,
 * name, parent, type, parent-type, checked and opened columns, a root flag, the output kind,
 * content type, encoding and template path. Only the "easyui-tree" kind is rendered; any other
 * kind ends in an exception.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.db.DbHelper;
import com.dorroro.dbmapper.TreeQueryMapper;
import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class EasyUiTreeResultHandler implements CustomExecutor {

	public static final String EASYUI_TREE = "easyui-tree";
	public static final String Z_TREE = "z-tree";

	@Override
	public Object execute(ParsedQuery parsedTree, QueryContext context)
			throws Exception {

		String idColName = context.getStringValue("id-col");
		String nameColName = context.getStringValue("name-col");
		String parentColName = context.getStringValue("parent-col");
		String typeColName = context.getStringValue("type-col");
		String parentTypeColName = context.getStringValue("parent-type-col");
		String checkedColName = context.getStringValue("checked-col");
		String openedColName = context.getStringValue("opened-col");
		String rootFlag = context.getStringValue("root-flag");
		// The output kind comes from the context attributes, not getStringValue like the other
		// settings, and a blank value selects easyui-tree.
		String result = (String) context.getAttribute("result");// 结果
		if (StringUtils2.isBlank(result)) {
			result = EASYUI_TREE;
		}
		List roots = new ArrayList();
		if (EASYUI_TREE.equals(result)) {
			TreeQueryMapper walkingTreeResultMapper = new TreeQueryMapper(
					idColName, nameColName, parentColName, parentTypeColName,
					typeColName, openedColName, checkedColName, rootFlag);
			// DbHelper.query hands the result set to the mapper, and whatever the mapper builds is
			// cast here to the list of root nodes.
			roots = (List) DbHelper.query(parsedTree.getText(),
					parsedTree.getParams(), walkingTreeResultMapper);
			HttpServletResponse response = (HttpServletResponse) context
					.getParam("_Sunrise_Response");
			Writer writer = null;
			if (response != null) {
				// Content type and encoding are changed only when configured, and both are set
				// before getWriter, since a servlet ignores a character encoding set after the
				// writer is obtained.
				if (!StringUtils2.isBlank(context.getStringValue("content-type"))) {
					response.setContentType(context.getStringValue("content-type"));
				}
				if (!StringUtils2.isBlank(context.getStringValue("encoding"))) {
					response.setCharacterEncoding(context.getStringValue("encoding"));
				}
				writer = response.getWriter();
			} else {
				writer = (Writer) context.getParam("_Sunrise_Writer");
			}
			// With neither a response nor a supplied writer, output collects in a StringWriter
			// whose text becomes the return value; otherwise the method returns null.
			if (writer == null) {
				writer = new StringWriter();
			}
			Map hash = new CaseInsensitiveMap(context.getAttributes(), true);
			// The roots are exposed to the template as "tree", next to a case-insensitive copy of
			// the context attributes.
			hash.put("tree", roots);
			String templateFile = context.getStringValue("ftl");
			if (StringUtils2.isBlank(templateFile)) {
				templateFile = "/com/renletro/foundation/trees/easyui/easyui-tree.ftl";
			}
			TemplateEngine.processResource(templateFile, hash, writer);
			if (writer instanceof StringWriter) {
				return (writer.toString());
			}
			return null;
		} else if (Z_TREE.equals(result)) {
			// The z-tree kind is recognised but not rendered: choosing it always throws.
			throw new Exception("暂未实现z-tree的result结果输出");
		} else {
			throw new Exception("未知的result结果输出：" + result);
		}
	}

	@Override
	public String getName() {
		return "trees";
	}
}
