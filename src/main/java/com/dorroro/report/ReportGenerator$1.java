/*
 * Callback for the report query. It stores the result set in the context under RESULT_SET_KEY,
 * where ResultSetDataSource looks for it, and then runs the shared reportgen generator on that
 * context.
 */
package com.dorroro.report;

import com.dorroro.db.ValueExtractor;
import com.dorroro.reportgen.ReportContext;

import java.sql.ResultSet;

class ReportGenerator$1 implements ValueExtractor {
	final ReportGenerator generator;
	private final ReportContext context;

	ReportGenerator$1(ReportGenerator generator, ReportContext context) {
		this.generator = generator;
		this.context = context;
	}

	@Override
	public Object extract(ResultSet rs) throws Exception {
		context.putAttribute(ResultSetDataSource.RESULT_SET_KEY, rs);
		return com.dorroro.reportgen.ReportGenerator.getInstance().generate(
				context);
	}
}
