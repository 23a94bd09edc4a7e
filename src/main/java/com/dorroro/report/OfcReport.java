package com.dorroro.report;

import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.ReportMatrix;

public class OfcReport extends FreemarkerReport {
	@Override
	protected String getTemplatePath() {
		return null;
	}

	@Override
	protected String getHtmlTemplatePath() {
		return "template/test/T_REPORT_OFC.ftl";
	}

	@Override
	public String render2(ReportMatrix dataset, ReportContext context)
			throws ReportException {
		// Writes the "content-type" param into the shared model before rendering, so it stays in
		// the model afterwards.
		context.getModel().putParam("content-type", "text/plain");
		return super.render2(dataset, context);
	}
}
