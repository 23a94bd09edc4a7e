/*
 * Orders ReportConfig entries by their dimension's name, placing a config with a null dimension
 * before any other; ReportMatrix.sortByDimension passes it to Arrays.sort.
 */
package com.dorroro.reportgen;

import java.util.Comparator;

/** 按维度名称排序配置的比较器。 */
class DimensionComparator implements Comparator {
	final ReportMatrix outer;

	DimensionComparator(ReportMatrix outerInstance) {
		this.outer = outerInstance;
	}

	public int compareDimensions(ReportConfig x, ReportConfig y) {
		//		判断维度是否为null
		if (x.getDimension() == null) {
			if (y.getDimension() == null) {
				return 0;
			} else {
				return -1;
			}
		}

		return x.getDimension().compareWith(y.getDimension());
	}

	@Override
	public int compare(Object x, Object y) {
		return compareDimensions((ReportConfig) x, (ReportConfig) y);
	}
}
