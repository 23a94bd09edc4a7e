/*
 * One cell of a report matrix: a dimension, a metric and an optional limit. Unset dimensions and
 * metrics read back as shared default instances, so their getters never return null.
 */
package com.dorroro.reportgen;

public class ReportConfig {
	/**
	 * Shared by every config, so all configs that lack a dimension map to the same dimension part
	 * of a matrix key.
	 */
	private static final Dimension defaultDimension = new DefaultDimension();
	private static final Metric defaultMetric = new DefaultMetric();

	private Dimension dimension = null;
	private Limit limit = null;
	private Metric metric = null;

	/** 得到此对象的维度，如果没有明确设置，则返回默认维度 */
	public Dimension getDimension() {
		if (dimension == null) {return defaultDimension; }
		return dimension;
	}

	/** 设置此对象的指标 */
	public void setMetric(Metric metric) {
		this.metric = metric;
	}
	
	/** 设置此对象的维度 */
	public void setDimension(Dimension dim) {
		this.dimension = dim;
	}
	
	public void setLimit(Limit limit) {
		this.limit = limit;
	}

	public Limit getLimit() {
		return limit;
	}

	/** 得到此对象的指标，如果没有明确设置，则返回默认指标 */
	public Metric getMetric() {
		if (metric == null) {return defaultMetric; }
		return metric;
	}
}
