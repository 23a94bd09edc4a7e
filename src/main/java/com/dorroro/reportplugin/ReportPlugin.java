/*
 * Module that gives its display name and, when started, registers a newly created ReportGenerator
 * with QueryExecutor.
 */
package com.dorroro.reportplugin;

import com.dorroro.module.Module;
import com.dorroro.query.QueryExecutor;
import com.dorroro.report.ReportGenerator;

public class ReportPlugin implements Module {
	@Override
	public String getName() {
		return "报表引擎";
	}
	
	@Override
	public void start() {
		//加入报表执行器
		ReportGenerator executor = new ReportGenerator();
		QueryExecutor.registerExecutor(executor);
	}
}
