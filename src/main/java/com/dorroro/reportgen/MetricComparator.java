/*
 * Orders ReportConfig entries by their metric's name, putting a config with a null metric first;
 * ReportMatrix.sortByMetric hands it to Arrays.sort.
 */
package com.dorroro.reportgen;

import java.util.Comparator;

/** 按指标名称排序配置的比较器。 */
class MetricComparator implements Comparator {
	final ReportMatrix outer;

	MetricComparator(ReportMatrix outerInstance) {
		this.outer = outerInstance;
	}

	public int compareMetrics(ReportConfig x, ReportConfig y) {
		// 判断指标是否为null
		if (x.getMetric() == null) {
			if (y.getMetric() == null) {
				return 0;
			} else {
				return -1;
			}
		}

		return x.getMetric().compareWith(y.getMetric());
	}

	@Override
	public int compare(Object x, Object y) {
		return compareMetrics((ReportConfig) x, (ReportConfig) y);
	}
}
