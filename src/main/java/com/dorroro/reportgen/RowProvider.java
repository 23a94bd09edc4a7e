/*
 * Strategy interface that supplies the report's row list for a given context.
 */
package com.dorroro.reportgen;

import java.util.List;

/** 维度指标（业务属性）提供器 */
public interface RowProvider {
	List provideRows(ReportContext context) throws ReportException ;
}
