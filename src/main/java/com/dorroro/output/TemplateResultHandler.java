/*
 * Renders a result set through an inline template string taken from the context. Output goes to
 * the HTTP response, to a writer passed in the context, or into a string that is returned. The
 * template model holds the context attributes, the paging info and a ResultSetWrapper over the
 * live result set. For the default json format, the output is wrapped in the same success header
 * and body envelope that JqGridJsonHandler writes. An instance built without a context looks it up
 * through PageListExecutor.getContext() when extract runs.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.query.ResultSetWrapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.web4.PageQuery;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class TemplateResultHandler implements ValueExtractor {

	private boolean contextProvided = false;

	private QueryContext context = null;

	public TemplateResultHandler() {
		this.contextProvided = false;
	}

	public TemplateResultHandler(QueryContext ctx) {
		this.context = ctx;
		this.contextProvided = true;
	}

	@Override
	public Object extract(ResultSet rs) throws Exception {
		if (!this.contextProvided) {
			return new TemplateResultHandler(PageListExecutor.getContext()).extract(rs);
		}

		HttpServletResponse response = (HttpServletResponse) this.context
				.getParam("_Sunrise_Response");
		Writer writer = null;
		if (response != null) {
			// Unlike the tree executors, this always sets content type and encoding, falling back
			// to text/plain and UTF-8.
			String ct = this.context.getStringValue("content-type");
			if (StringUtils2.isBlank(ct)) {
				ct = "text/plain";
			}
			String enc = this.context.getStringValue("encoding");
			if (StringUtils2.isBlank(enc)) {
				enc = "UTF-8";
			}
			response.setContentType(ct);
			response.setCharacterEncoding(enc);
			writer = response.getWriter();
		} else {
			writer = (Writer) this.context.getParam("_Sunrise_Writer");
		}

		if (writer == null) {
			writer = new StringWriter();
		}

		String format = this.context.getStringValue("format");

		Object _Type = this.context.getAttributes().get("_template_type");
		if (StringUtils2.isBlank(String.valueOf(_Type))) {
			_Type = this.context.getStringValue("template-type");
		}

		if (StringUtils2.isBlank(format)) {
			format = "json";
		}
		PageQuery pageInfo = (PageQuery) this.context
				.getParam("_Sunrise_PageInfo");

		Map hash = new CaseInsensitiveMap(this.context.getAttributes(), true);
		hash.put("pageInfo", pageInfo);
		// The wrapper's flag is true only for json. The wrapper reads the open result set, so rows
		// are consumed while the template runs.
		hash.put("resultSet", new ResultSetWrapper(rs, ("json"
				.equalsIgnoreCase(format))));

		String template = this.context.getStringValue("template");

		if ("json".equalsIgnoreCase(format)) {
			writer
					.write("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},");
			writer.write("\"body\":");
		}

		// The "template" setting is the template text itself, not a file path.
		TemplateEngine.processStringTo(template, hash, writer);
		if ("json".equalsIgnoreCase(format)) {
			writer.write("}");
		}

		if ((writer != null) && (writer instanceof StringWriter)) {
			return writer.toString();
		}
		return null;
	}
}
