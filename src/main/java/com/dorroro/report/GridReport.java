/*
 * Grid renderer: it has no HTML path, so render2 loads this template as a resource.
 */
package com.dorroro.report;

public class GridReport extends FreemarkerReport {
	@Override
	protected String getTemplatePath() {
		return "/com/renletro/service/report/T_REPORT_JQGRID.ftl";
	}

	@Override
	protected String getHtmlTemplatePath() {
		return null;
	}
}
