/*
 * Runs a query as a "report". It builds a ReportContext and a ReportModel from the query context
 * and picks a renderer class from the query's group-by value. It then runs the SQL through
 * DbHelper and generates the report from the result set inside ReportGenerator$1. Provider class
 * names default to ChartConfigProvider, and ResultSetDataSource is always set as the generator
 * class.
 */
package com.dorroro.report;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.config5.Query;
import com.dorroro.db.DbHelper;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportmodel.ReportModel;
import com.dorroro.util5.StringUtils2;

/**
 * SQL报表生成器，可生成的报表类型有：grid、html、ofc、excel、image
 */
public class ReportGenerator implements CustomExecutor {
	/**
	 * Registers this executor and runs a test query, printing its result.
	 */
	public static void main(String[] args) throws Exception {
		QueryExecutor.registerExecutor(new ReportGenerator());
		Object result = QueryExecutor.executeProc("/com/renletro/service/report/Q_REPORT_TEST.xml", "Q_RPT_TEST", null,
				QueryContext.createDefault());
		System.out.println(result);

	}

	/**
	 * 执行SQL报表，使用ReportGenerator生成报表，报表渲染器由查询配置指定
	 * 
	 * @see com.dorroro.reportgen.ReportBuilder
	 * @see com.dorroro.reportgen.ReportRenderer
	 */
	@Override
	public Object execute(ParsedQuery sql, QueryContext executeContext) throws Exception {
		Query query = executeContext.getQuery();
		String xaxiProvider = executeContext.getStringValue("xaxis-provider");
		String seriesProvider = executeContext.getStringValue("series-provider");
		String seriesGroudProvider = executeContext.getStringValue("series-group-provider");
		String type = executeContext.getStringValue("type");

		ReportContext context = new ReportContext();
		ReportModel ofc2dConfig = new ReportModel();

		context.setModel(ofc2dConfig);

		// Each of the three provider params defaults to ChartConfigProvider's class name when
		// empty, and they are stored through setType, setChartType and setTheme as they stand.
		ofc2dConfig.setType(StringUtils2.isEmpty(xaxiProvider) ? ChartConfigProvider.class.getName() : xaxiProvider);

		ofc2dConfig.setChartType(StringUtils2.isEmpty(seriesProvider) ? ChartConfigProvider.class.getName() : seriesProvider);

		ofc2dConfig.setTheme(StringUtils2.isEmpty(seriesGroudProvider) ? ChartConfigProvider.class.getName() : seriesGroudProvider);
		ofc2dConfig.setGeneratorClass(ResultSetDataSource.class.getName());
		// The renderer class is stored with setSubtitle. "grid" also requires the type param to be
		// "grid", and a group-by outside the five names leaves it unset.
		if ("grid".equalsIgnoreCase(query.getGroupBy())) {
			if ("grid".equalsIgnoreCase(type)) {
				ofc2dConfig.setSubtitle(GridReport.class.getName());
			}
		} else if ("html".equalsIgnoreCase(query.getGroupBy())) {
			ofc2dConfig.setSubtitle(HtmlReport.class.getName());
		} else if ("ofc".equalsIgnoreCase(query.getGroupBy())) {
			ofc2dConfig.setSubtitle(OfcReport.class.getName());
		} else if ("excel".equalsIgnoreCase(query.getGroupBy())) {
			ofc2dConfig.setSubtitle(ExcelReport.class.getName());
		} else if ("image".equalsIgnoreCase(query.getGroupBy())) {
			ofc2dConfig.setSubtitle(ImageReport.class.getName());
		}
		// String values are put first and attributes after, so for a key present in both the
		// attribute is put last.
		ofc2dConfig.putAllParams(executeContext.getStringValues());
		ofc2dConfig.putAllParams(executeContext.getAttributes());
		// The output targets are copied from the query params into context attributes under these
		// keys.
		context.putAttribute("_OutPutStream", executeContext.getParam("_Sunrise_OutputStream"));
		context.putAttribute("_Writer", executeContext.getParam("_Sunrise_Writer"));
		context.putAttribute("_Repsonse", executeContext.getParam("_Sunrise_Response"));
		return DbHelper.query(sql.getText(), sql.getParams(), new ReportGenerator$1(this, context));
	}

	/**
	 * <p>
	 * 取得扩展命令的名称
	 * 
	 * @return 命令名称
	 */
	@Override
	public String getName() {
		// Fixed command name of this executor.
		return "report";
	}
}
