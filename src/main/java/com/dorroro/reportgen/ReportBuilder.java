/*
 * Strategy interface that turns a report context into a ReportMatrix.
 */
package com.dorroro.reportgen;

/** 根据报表上下文构造一个报表的矩阵 */
public interface ReportBuilder {
	ReportMatrix build(ReportContext context) throws ReportException;
}
