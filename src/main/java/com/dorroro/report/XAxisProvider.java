/*
 * Loads x-axis points from SQL. provideColumns reads the "xaxis-sql" param and runs it through
 * DbHelper with this object as the extractor. loadXAxis then makes one XAxisItem per row, keyed by
 * VALUE and labelled by LABEL.
 */
package com.dorroro.report;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.reportgen.ColumnProvider;
import com.dorroro.reportgen.Dimension;
import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 从数据库加载xaxis
 */
public class XAxisProvider implements ValueExtractor, ColumnProvider {
	/**
	 * 加载xaxis，返回 <code>Dimension</code>对象的列表
	 * 
	 * @param rs
	 *            结果集
	 * @return List 列表中对象为<code>Dimension</code>，每个对象对应一条记录
	 */
	public List loadXAxis(ResultSet rs) throws Exception {
		List columns = new ArrayList();
		// Rows keep query order, and no rows give an empty list.
		while (rs.next()) {
			Dimension xaxis = new XAxisItem();
			xaxis.setKey(rs.getString("VALUE"));
			xaxis.setLabel(rs.getString("LABEL"));
			columns.add(xaxis);
		}
		return columns;
	}

	/**
	 * @see ValueExtractor#extract(ResultSet)
	 */
	@Override
	public Object extract(ResultSet rs) throws Exception {
		return loadXAxis(rs);
	}

	/**
	 * 从数据库加载xaxis参数
	 * 
	 * @return 加载后的xaxis对象，每个xaxis对应两个属性：VALUE,LABEL
	 */
	@Override
	public List provideColumns(ReportContext context) throws ReportException {
		try {
			String sql = StringUtils2.asString(context.getModel()
					.getParam("xaxis-sql"));
			QueryContext qc = QueryContext.getCurrent();
			// The SQL is parsed by the current QueryContext's loader with its attributes when one
			// exists; otherwise it is executed as plain SQL.
			if (qc != null) {
				ParsedQuery parsed = qc.getQueryLoader().parse(sql,
						qc.getAttributes(), qc);
				return (List) DbHelper.query(parsed.getText(), parsed
						.getParams(), this);
			}
			return (List) DbHelper.query(sql, this);
		} catch (Exception e) {
			// Parse and query errors both surface as this ReportException.
			throw new ReportException("生成X轴数据失败", e);
		}
	}
}
