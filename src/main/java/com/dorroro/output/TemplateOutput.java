/*
 * Renders a template into a writer, wrapped in a JSON success envelope when format is json or
 * unset. The query's group-by value chooses the mode. "ftl" loads a template file whose path is
 * resolved from the context and processes it as a resource or a file template. Any other value
 * processes the template text held in the context's template setting. The params map given to the
 * constructor is the data model in both cases.
 */
package com.dorroro.output;

import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.PathConfig;

import java.io.File;
import java.io.Writer;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * ftl/res/string类型的模板输出支持逻辑；
 */
public class TemplateOutput {
	private QueryContext context = null;
	private Map params = null;

	public TemplateOutput(Map params, QueryContext context) {
		this.context = context;
		this.params = params;
	}

	/**
	 * 生成模板输出，writer可以为空，一般writer为空的情况下是HTTP请求的输出；
	 */
	public void render(Writer writer) throws Exception {
		String format = context.getStringValue("format");
		if (StringUtils2.isEmpty(format)) {
			format = "json";
		}
		String outputType = context.getQuery().getGroupBy();
		// A writer passed in is used as is, and then no content type or encoding is set.
		if (writer == null) {
			HttpServletResponse response = (HttpServletResponse)context.getParam("_Sunrise_Response");
			if (response != null) {
				String contentType = context.getStringValue("content-type");
				if (StringUtils2.isEmpty(contentType))
					contentType = "text/plain";
				String encoding = context.getStringValue("encoding");
				if (StringUtils2.isEmpty(encoding)) {
					encoding = "UTF-8";
				}
				response.setContentType(contentType);
				response.setCharacterEncoding(encoding);
				writer = response.getWriter();
			} else {
				writer = ((Writer)(context.getParam("_Sunrise_Writer")));
			}
		}
		if ("json".equalsIgnoreCase(format)) {
			writer.write("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},");
			writer.write("\"body\":");
		}
		if ("ftl".equalsIgnoreCase(outputType)) {
			String ftl = (String)context.getAttributes().get("ftl");
			if (StringUtils2.isEmpty((ftl))) {
				ftl = context.getStringValue("ftl");
			} else {
				// When the ftl attribute is set, its value is the key whose context value names
				// the template.
				ftl = context.getStringValue(ftl);
			}
			if (StringUtils2.isEmpty(ftl)) {
				throw new Exception("ftl 类型的输出必需指定 模板文件");
			}
			String ftlfile = ftl;
			// A path starting with "!" goes through ModuleConfig.resolveUrl; any other path is
			// taken under WEB-INF of the root path, so report/list.ftl becomes the root path plus
			// /WEB-INF/report/list.ftl.
			if (ftlfile.trim().indexOf("!") == 0) {
				ftlfile = ModuleConfig.resolveUrl(ftlfile);
			} else {
				ftlfile = PathConfig.getRootPath() + "/WEB-INF/" + ftlfile;
			}
			if (StringUtils2.isEmpty(ftlfile)) {
				throw new Exception("ftl 类型的输出必需指定 模板文件");
			}
			File f = new File(ftlfile);
			if (!f.exists() || !f.isFile()) {
				// If that file is missing, the context value keyed by the template name is tried
				// as a path instead.
				ftlfile = context.getStringValue(ftl);
			}			
			if (StringUtils2.isEmpty(ftlfile)) {
				throw new Exception("无法找到模板文件 [" + ftl + "]");
			}
			f = new File(ftlfile);
			if (!f.exists() || !f.isFile()) {
				throw new Exception("无法找到模板文件 [" + ftlfile + "]");
			}
			//check template type
			Object tpAttr = context.getAttributes().get("_template_type");
			String tp = tpAttr == null ? null : String.valueOf(tpAttr);
			if (StringUtils2.isEmpty(tp)) {
				tp = context.getStringValue("template-type");
			}
			// Only "res", ignoring case, selects resource processing; an empty or other type uses
			// the file template.
			if ("res".equalsIgnoreCase(tp)) {
				TemplateEngine.processResource(ftlfile, params, writer);
			} else {
				TemplateEngine.processFileTemplate(ftlfile, params, writer);
			}
		} else {
			String tmpl = context.getStringValue("template");
			TemplateEngine.processStringTo(tmpl, params, writer);
		}
		if ("json".equalsIgnoreCase(format)) {
			writer.write("}");
		}
	}

}
