/*
 * Fallback metric that ReportConfig returns when no metric is set; its name is its fixed key.
 */
package com.dorroro.reportgen;

class DefaultMetric extends Metric {
	DefaultMetric() {
		super.setKey("");
	}

	@Override
	public String getName() {
		return this.getKey();
	}
}
