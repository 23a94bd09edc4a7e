/*
 * Renders through the HTML file template, so getTemplatePath is never consulted.
 */
package com.dorroro.report;

public class HtmlReport extends FreemarkerReport {
	@Override
	protected String getTemplatePath() {
		return null;
	}

	@Override
	protected String getHtmlTemplatePath() {
		return "template/test/T_REPORT_HTML.ftl";
	}
}
