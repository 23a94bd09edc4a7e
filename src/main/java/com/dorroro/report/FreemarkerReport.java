/*
 * Renders a ReportMatrix through a template chosen by subclasses: an HTML file template when
 * getHtmlTemplatePath is non-null, otherwise a resource template from getTemplatePath. render2
 * looks in the context for an output target. If it finds one, it streams the report to it and
 * returns null; if not, it returns the rendered text. Templates see the keys dataset, context,
 * config, xaxis and series.
 */
package com.dorroro.report;

import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.ReportMatrix;
import com.dorroro.reportgen.ReportRenderer;
import com.dorroro.reportmodel.ReportModel;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletResponse;

public abstract class FreemarkerReport implements ReportRenderer {

	/**
	 * @see com.dorroro.reportgen.ReportRenderer#render(ReportMatrix,
	 *      ReportContext)
	 */
	@Override
	public Object render(ReportMatrix dataset, ReportContext context)
			throws ReportException {
		return render2(dataset, context);
	}

	/**
	 * 获取模板路径
	 * 
	 * @return 模板路径
	 */
	protected abstract String getTemplatePath();

	/**
	 * 获取html模板的路径
	 * 
	 * @return html模板的路径，null如果模板中不包含html片段
	 */
	protected abstract String getHtmlTemplatePath();

	public String render2(ReportMatrix dataset, ReportContext context)
			throws ReportException {
		try {
			ReportModel model = context.getModel();
			// The output is looked up in this order: a Writer, then an OutputStream wrapped in an
			// OutputStreamWriter with the platform default charset, then a ServletResponse.
			Writer w = (Writer) context.getAttributeByType(Writer.class);
			if (w == null) {
				OutputStream os = (OutputStream) context
						.getAttributeByType(OutputStream.class);
				if (os != null) {
					w = new OutputStreamWriter(os);
				} else {
					ServletResponse resp = (ServletResponse) context
							.getAttributeByType(ServletResponse.class);
					if (resp != null) {
						// For a response, "content-type" defaults to text/plain and "encoding" to
						// UTF-8; both are set before getWriter, so the writer uses that encoding.
						String contentType = StringUtils2.asString(model.getParam("content-type"));

						contentType = StringUtils2.isEmpty(contentType) ? "text/plain"
								: contentType;
						String encoding = StringUtils2.asString(model.getParam("encoding"));

						encoding = StringUtils2.isEmpty(encoding) ? "UTF-8"
								: encoding;
						resp.setContentType(contentType);
						resp.setCharacterEncoding(encoding);
						w = resp.getWriter();
					}
				}
			}
			Map root = new HashMap();
			root.put("dataset", dataset);
			root.put("context", context);
			root.put("config", context.getModel());
			root.put("xaxis", dataset.getDimensionsArray());
			root.put("series", dataset.getMetricsArray());
			if (w != null) {
				// The HTML path is checked first, so a subclass that returns both paths renders
				// only the HTML file template.
				if (getHtmlTemplatePath() != null) {
					TemplateEngine.processFileTemplate(getHtmlTemplatePath(),
							root, w);
				} else
					TemplateEngine.processResource(getTemplatePath(), root, w);
				// When the report goes to a writer its text is not kept, so the caller gets null.
				return null;
			} else {
				StringWriter out = new StringWriter();
				if (getHtmlTemplatePath() != null) {
					TemplateEngine.processFileTemplate(getHtmlTemplatePath(),
							root, out);
				} else {
					TemplateEngine.processResource(getTemplatePath(), root, out);
				}
				return out.toString();
			}

		} catch (Exception e) {
			// Every failure, including a ReportException thrown inside the block, is wrapped with
			// this message.
			throw new ReportException("使用Freemarker模板渲染报表失败", e);
		}
	}
}
