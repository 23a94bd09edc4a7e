/*
 * Strategy interface that renders a matrix, with its context, into the report's final output.
 */
package com.dorroro.reportgen;

/** 根据模型和矩阵渲染一个报表的终结形式，比如执行某种模板语言 */
public interface ReportRenderer {
	Object render(ReportMatrix matrix, ReportContext context) throws ReportException ;
}
