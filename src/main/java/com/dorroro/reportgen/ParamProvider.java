/*
 * Strategy interface that builds the query parameter map for a report context.
 */
package com.dorroro.reportgen;

import java.util.Map;

/** 查询参数提供器 */
public interface ParamProvider {
	Map provideParams(ReportContext context) throws ReportException ;
}
