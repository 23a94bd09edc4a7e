/*
 * Turns a report query's ResultSet into a ReportMatrix. Its dimensions and metrics come first from
 * the context's column and row providers, and then one spec is added per value read from the rows.
 * With resultset-type "static", each row is an x-axis point and every other column is a series.
 * Otherwise each row carries one value, placed by the optional xaxis-col and series-col columns.
 * Keys the providers already listed reuse their Dimension or Metric through findDimension and
 * findMetric, and other keys get a new XAxisItem or ValueItem.
 */
package com.dorroro.report;

import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.reportgen.Dimension;
import com.dorroro.reportgen.Limit;
import com.dorroro.reportgen.Metric;
import com.dorroro.reportgen.ReportConfig;
import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.ReportMatrix;
import com.dorroro.reportmodel.ReportModel;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

/**
 *将{@link ResultSetDataSource}生成报表的结果集转换为 ReportMatrix
 */
public class DatasetBuilder implements ValueExtractor {
	/**
	 * 报表环境
	 */
	protected ReportContext context;

	/**
	 * @param context
	 *            报表环境
	 */
	public DatasetBuilder(ReportContext context) {
		this.context = context;
	}

	/**
	 * Converts one cell to a number chosen by its JDBC type: integer types give Long and
	 * FLOAT/REAL/DOUBLE give Double. Any other type, or a cell whose string form is empty, gives
	 * null, so that cell carries no value.
	 */
	private Number readValue(ResultSet rs, String key, int type, int scale)
			throws Exception {
		if (StringUtils2.isEmpty(rs.getString(key))) {
			// 如果是empty的，则不作为Metric的数值
			return null;
		}
		switch (type) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			return new Long(rs.getLong(key));

		case Types.NUMERIC:
		case Types.DECIMAL:
			// A scale of zero or more gives Double, and only a negative scale gives Long; a
			// DECIMAL(10,0) column has scale 0, so its values come back as Double.
			if (scale >= 0)
				return new Double(rs.getDouble(key));
			return new Long(rs.getLong(key));

		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			return new Double(rs.getDouble(key));
		}
		return null;
	}

	/**
	 * 从结果集中读取 DATASET
	 * 
	 * @param rs
	 *            此结果集中携带报表数据
	 * @return 报表数据集，不为null
	 * @throws Exception
	 */
	public ReportMatrix buildDataset(ResultSet rs) throws Exception {
		ReportMatrix matrix = new ReportMatrix();
		ReportModel config = context.getModel();
		matrix.setDimensions(context.getColumnProvider().provideColumns(
				context));
		matrix.setMetrics(context.getRowProvider().provideRows(context));
		String valueKey = StringUtils2.asString(config.getParam("value-col"));
		String xaxiKey = StringUtils2.asString(config.getParam("xaxis-col"));
		String xaxiLabelKey = StringUtils2.asString(config.getParam("xaxis-label-col"));
		String seriesKey = StringUtils2.asString(config.getParam("series-col"));
		String resultType = StringUtils2.asString(config.getParam("resultset-type"));
		// Each *Found flag is true only for a non-empty param, and "static" is compared ignoring
		// case.
		boolean valueFound = !StringUtils2.isEmpty(valueKey), xaxiFound = !StringUtils2
				.isEmpty(xaxiKey), xaxiLabelFound = !StringUtils2
				.isEmpty(xaxiLabelKey), seriesFound = !StringUtils2
				.isEmpty(seriesKey), staticResultSet = "static"
				.equalsIgnoreCase(resultType);
		// In static layout the x-axis column keys every row, so xaxis-col must be given.
		if (staticResultSet && StringUtils2.isEmpty(xaxiKey)) {
			throw new ReportException("static类型的结果集必须指定xaxis-col参数");
		}
		ResultSetMetaData meta = rs.getMetaData();
		int count = meta.getColumnCount();
		int type = Types.NUMERIC, scale = 0;
		ReportConfig spec;
		if (staticResultSet) {
			// The arrays hold only the value columns, sized as the column count minus the x-axis
			// column and minus the label column when one is set. This assumes each of those names
			// matches exactly one result column; for example, 5 columns with both params set give
			// 3 value columns.
			String[] columns = new String[xaxiLabelFound ? count - 2
					: count - 1];
			int[] types = new int[xaxiLabelFound ? count - 2 : count - 1];
			int[] scales = new int[xaxiLabelFound ? count - 2 : count - 1];
			int k = 0;
			for (int i = 1; i <= count; i++) {
				String key = ResultSetReader.columnLabelOrName(meta, i);
				// Column names are compared ignoring case.
				if (xaxiKey.equalsIgnoreCase(key)
						|| (xaxiLabelFound && xaxiLabelKey
										.equalsIgnoreCase(key))) {
					continue;
				}
				columns[k] = key;
				types[k] = meta.getColumnType(i);
				scales[k++] = meta.getScale(i);
			}
			Dimension dm;
			while (rs.next()) {
				// The x-axis key is looked up in the matrix first, so a key the column provider
				// already listed reuses that Dimension and its label; the label column is read
				// only for new ones.
				dm = matrix.findDimension(rs.getString(xaxiKey));
				if (dm == null) {
					dm = new XAxisItem();
					dm.setKey(rs.getString(xaxiKey));
					if (xaxiLabelFound) {
						dm.setLabel(rs.getString(xaxiLabelKey));
					}
				}
				// One spec is added per value column per row: 4 rows and 3 value columns give 12
				// specs, each tying the row's dimension to the series named after its column.
				for (int j = 0; j < columns.length; j++) {
					spec = new ReportConfig();
					Limit limit = new Limit();
					limit.setValue(readValue(rs, columns[j], types[j],
							scales[j]));
					Metric metric = matrix.findMetric(columns[j]);
					if (metric == null) {
						metric = new ValueItem();
						metric.setKey(columns[j]);
					}
					spec.setDimension(dm);
					spec.setLimit(limit);
					spec.setMetric(metric);
					matrix.addSpec(spec);
				}
			}
			return matrix;
		}
		if (valueFound) {
			for (int i = 1; i <= count; i++) {
				String key = ResultSetReader.columnLabelOrName(meta, i);
				// The first column whose label or name matches value-col, ignoring case, fixes the
				// type and scale; if none matches, NUMERIC with scale 0 stays and the values are
				// read as Double.
				if (!staticResultSet && key.equalsIgnoreCase(valueKey)) {
					type = meta.getColumnType(i);
					scale = meta.getScale(i);
					break;
				}
			}
		} else {
			type = meta.getColumnType(1);
			scale = meta.getScale(1);
			// Without value-col the first column is the value, looked up by its label or name.
			valueKey = ResultSetReader.columnLabelOrName(meta, 1);
		}
		while (rs.next()) {
			spec = new ReportConfig();
			Limit limit = new Limit();
			// Each row gives exactly one spec; without xaxis-col the spec has no dimension, and
			// without series-col it has no metric.
			limit.setValue(readValue(rs, valueKey, type, scale));
			spec.setLimit(limit);
			if (xaxiFound) {
				Dimension dm = matrix.findDimension(rs.getString(xaxiKey));
				if (dm == null) {
					dm = new XAxisItem();
					dm.setKey(rs.getString(xaxiKey));
				}
				spec.setDimension(dm);
			}
			if (seriesFound) {
				Metric metric = matrix.findMetric(rs.getString(seriesKey));
				if (metric == null) {
					metric = new ValueItem();
					metric.setKey(rs.getString(seriesKey));
				}
				spec.setMetric(metric);
			}
			matrix.addSpec(spec);
		}
		return matrix;
	}

	/**
	 * @see com.dorroro.db.ValueExtractor#extract(ResultSet)
	 */
	@Override
	public Object extract(ResultSet rs) throws Exception {
		// As a ValueExtractor, the built matrix is the extracted value.
		return buildDataset(rs);
	}
}
