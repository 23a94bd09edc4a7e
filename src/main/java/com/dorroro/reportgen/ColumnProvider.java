/*
 * Strategy interface that supplies the report's column list for a given report context.
 */
package com.dorroro.reportgen;

import java.util.List;

/** 列提供器 */
public interface ColumnProvider {
	List provideColumns(ReportContext context) throws ReportException;
}
