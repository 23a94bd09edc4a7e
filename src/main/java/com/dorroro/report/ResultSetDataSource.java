/*
 * Builds the report matrix from the ResultSet placed in the context under RESULT_SET_KEY, passing
 * it to DatasetBuilder.
 */
package com.dorroro.report;

import com.dorroro.reportgen.ReportBuilder;
import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.ReportMatrix;

import java.sql.ResultSet;

/**
 * 基于结果集的ReportBuilder，
 * 返回通过ReportContext中携带的ResultSet转换得到的ReportMatrix
 */
public class ResultSetDataSource implements ReportBuilder {
	/**
	 * 结果集在ReportContext中的key
	 */
	public static final String RESULT_SET_KEY = "ResultSet_For_ReultSetReportDataSource";

	@Override
	public ReportMatrix build(ReportContext context) throws ReportException {
		ResultSet rs = (ResultSet) context.getAttribute(RESULT_SET_KEY, ResultSet.class);
		// Without a result set the build fails at once, with a message that names the key.
		if (rs == null) {
			throw new ReportException("使用 " + this.getClass().getName()
					+ " 必须在ReportContext 的cache中设置 ResultSet，key为 " + RESULT_SET_KEY);
		}
		try {
			return new DatasetBuilder(context).buildDataset(rs);

		} catch (ReportException e) {
			throw e;
		} catch (Exception e) {
			throw new ReportException("生成报表失败", e);
		}
	}
}
