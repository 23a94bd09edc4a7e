package com.dorroro.report;

import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.ReportMatrix;
import com.dorroro.reportgen.ReportRenderer;

/**
 * Excel报表生成器
 */
public class ExcelReport implements ReportRenderer {
	/**
	 *  @see com.dorroro.reportgen.ReportRenderer#render(ReportMatrix, ReportContext)
	 */
	@Override
	public Object render(ReportMatrix dataset, ReportContext context)
			throws ReportException {

		// TODO Excel报表生成
		return null;
	}
}
