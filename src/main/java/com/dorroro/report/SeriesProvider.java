/*
 * Loads the series from SQL. provideRows reads the "series-sql" param and runs it through DbHelper
 * with this object as the extractor. loadSeries then turns each row into a ValueItem whose key and
 * label come from the VALUE and LABEL columns.
 */
package com.dorroro.report;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.reportgen.Metric;
import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.RowProvider;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 从数据库加载series
 * 
 * <p>查询必须返回两列VALUE,LABEL，分别对应每个系列的键值
 */
public class SeriesProvider implements ValueExtractor, RowProvider {
	/**
	 * 加载series
	 * @param rs 结果集
	 * @return series，list包含 {@link Metric}对象，每个系列对应一个Metric
	 * @throws Exception
	 */
	public List loadSeries(ResultSet rs) throws Exception {
		List series = new ArrayList();
		// Rows keep query order, and an empty result gives an empty list.
		while(rs.next()){
			Metric metric = new  ValueItem();
			metric.setKey(rs.getString("VALUE"));
			metric.setLabel(rs.getString("LABEL"));
			series.add(metric);
		}
		return series;
	}
	
	/**
	 * @see ValueExtractor#extract(ResultSet)
	 */
	@Override
	public Object extract(ResultSet rs) throws Exception {
		return loadSeries(rs);
	}
	
	/**
	 * 从数据库加载series
	 * @return series List中包含 <code>Metric</code>对象
	 */
	@Override
	public List provideRows(ReportContext context) throws ReportException {
		try {
			String sql = StringUtils2.asString(context.getModel().getParam("series-sql"));
			QueryContext qc = QueryContext.getCurrent();
			// With a current QueryContext, the SQL is parsed by its query loader against its
			// attributes, giving the text and bound params; without one, the SQL runs as is.
			if(qc!=null){
				ParsedQuery parsed = qc.getQueryLoader().parse(sql,qc.getAttributes(),qc);
				return (List) DbHelper.query(parsed.getText(),parsed.getParams(),this);
			}
			return (List)  DbHelper.query(sql,this);
		} catch (Exception e) {
			// Any failure, whether from parsing or from the query, becomes a ReportException.
			throw new ReportException("生成系列数据失败",e);
		} 
	}

}
