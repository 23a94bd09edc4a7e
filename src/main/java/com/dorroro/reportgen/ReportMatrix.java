/*
 * Stores ReportConfig cells in a map keyed by a hash of their dimension and metric, and keeps
 * ordered lists and key indexes of the dimensions and metrics it has seen. addSpec files a cell,
 * raises the running maximum limit, and registers any new dimension or metric by key. The getters
 * build rows and columns from those lists and look up each cell with the same hash, so a
 * combination with no spec reads back as null.
 */
package com.dorroro.reportgen;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 报表矩阵，按维度和指标组织报表配置 */
public class ReportMatrix {
	private List dimensions = new ArrayList();
	private List metrics = new ArrayList();
	/**
	 * Indexed by getKey; findDimension reads from here.
	 */
	private Map dimensionsByName = new HashMap();
	private Map metricsByName = new HashMap();
	/**
	 * Maps the integer from hashKey to a ReportConfig; a later spec with the same dimension and
	 * metric replaces the earlier one.
	 */
	private Map specs = new HashMap();

	/**
	 * Only addSpec changes this, and only upward, so limits below 100 leave it at 100.
	 */
	private Number maxValue = 100;// 默认的最大值

	/** 根据一个指标和一个维度得到一个整数key，在specs字典中作为key的hashValue */
	private int hashKey(Dimension dimension, Metric metric) {
		String key = "";
		if (dimension == null && metric == null) {}
		else {
			if (dimension == null) {
				// When one side is null, the other side's own hash is the key.
				return metric.hashCode();
			}
			if (metric == null) {
				return dimension.hashCode();
			}
			// Example: a dimension hash of 5 and a metric hash of 7 give the string "5|7", whose
			// String hash becomes the key.
			key = new StringBuilder().append(dimension.hashCode()).append('|')
					.append(metric.hashCode()).toString();
		}

		return key.hashCode();
	}

	/** 对此配置数组按维度进行就地排序。 */
	private void sortByDimension(ReportConfig[] configs) {
		Arrays.sort(configs, new DimensionComparator(this));
	}

	/** 对此配置数组按指标进行就地排序。 */
	private void sortByMetric(ReportConfig[] configs) {
		Arrays.sort(configs, new MetricComparator(this));
	}

	/** 根据此矩阵中的数据集，得到名字为name的某个维度 */
	public Dimension findDimension(String name) {
		return (Dimension) dimensionsByName.get(name);
	}

	/** 返回所有配置限值中的最大值，默认为100 */
	public Integer getMaxValue() {
		// Truncates toward zero, so a maximum of 150.7 is reported as 150.
		return maxValue.intValue();
	}

	/** 设置此矩阵的维度列表 */
	public void setDimensions(List dimensions) {
		// The index is cleared first; with a null list it stays empty while the previous list is
		// kept.
		this.dimensionsByName.clear();
		if (dimensions == null) {return;}
		// The list is kept by reference, so later addSpec calls append new dimensions to the
		// caller's list.
		this.dimensions = dimensions;
		Dimension dim;
		for (Object object : dimensions) {
			dim = (Dimension) object;
			this.dimensionsByName.put(dim.getKey(), dim);
		}
	}

	/** 得到某个指标在各维度上的配置，未给出维度时使用全部维度 */
	public ReportConfig[] getSpecs(Metric metric, Dimension... dimsingleRow) {
		if (dimsingleRow.length == 0) {
			// Passing no dimensions means every dimension, in insertion order; each missing cell
			// in the result is null.
			dimsingleRow = getDimensionsArray();
		}

		ReportConfig[] response = new ReportConfig[dimsingleRow.length];

		for (int i = 0; i < dimsingleRow.length; i++) {
			response[i] = (ReportConfig) specs.get(hashKey(dimsingleRow[i],
					metric));
		}

		return response;
	}

	/** 返回 0~max-2 范围内的一个随机整数 */
	public Object randomValue(int max) {
		// max must be at least 2 because Random.nextInt needs a positive bound; for example, max
		// 10 yields 0 to 8.
		return new Random().nextInt(max - 1);
	}

	/** 添加一个配置，并更新最大值及维度、指标列表 */
	public void addSpec(ReportConfig spec) {
		specs.put(hashKey(spec.getDimension(), spec.getMetric()), spec);

		// 更新最大值
		if (spec.getLimit() != null) {
			if (spec.getLimit().getValue() != null) {
				// Compared as doubles so that mixed Number types work: with the current value 100,
				// a limit of 150 becomes the new maximum and a limit of 80 leaves it unchanged.
				if (maxValue.doubleValue() < spec.getLimit().getValue()
						.doubleValue()) {
					maxValue = spec.getLimit().getValue();
				}
			}
		}

		if (spec.getDimension() != null) {
			// Only new keys are added, so each dimension appears once in first-seen order; a later
			// object with the same key stays out of the list, although its spec is still stored.
			if (!dimensionsByName.containsKey(spec.getDimension().getKey())) {
				dimensionsByName.put(spec.getDimension().getKey(), spec
						.getDimension());
				dimensions.add(spec.getDimension());
			}
		}

		if (spec.getMetric() != null) {
			if (!metricsByName.containsKey(spec.getMetric().getKey())) {
				metricsByName.put(spec.getMetric().getKey(), spec.getMetric());
				metrics.add(spec.getMetric());
			}
		}
	}

	/** 设置此矩阵的指标列表 */
	public void setMetrics(List metrics) {
		this.metricsByName.clear();
		if (metrics == null) {return;}
		// The list is kept by reference, like setDimensions, so addSpec appends new metrics to it.
		this.metrics = metrics;
		Metric metric;
		for (Object object : metrics) {
			metric = (Metric) object;
			this.metricsByName.put(metric.getKey(), metric);
		}
	}

	/** 得到某个维度在各指标上的配置，未给出指标时使用全部指标 */
	public ReportConfig[] getSpec(Dimension dimension, Metric... singleColumn) {
		if (singleColumn.length == 0) {
			// Passing no metrics means every metric, in insertion order.
			singleColumn = getMetricsArray();
		}

		// Reuses getMatrix with a single-row dimension array and returns that row.
		ReportConfig[][] matrix = getMatrix(new Dimension[] { dimension },
				singleColumn);
		return matrix[0];
	}

	/**
	 * 获得维度列表。
	 * 
	 * @param sort true--对维度按名称字母顺序排序；false--不排序，默认的请使用false
	 */
	public Dimension[] getDimensions(boolean sort) {
		Dimension[] dims = (Dimension[]) dimensions
				.toArray(new Dimension[dimensions.size()]);

		if (sort) {
			// Sorts through Comparable, that is compareWith on getName, with null names first.
			Arrays.sort(dims);
		}
		return dims;
	}

	/** 以所有维度为行、给定指标为列得到矩阵 */
	public ReportConfig[][] getMatrixByMetrics(Metric... columnMetrics) {
		return getMatrix(getDimensions(false), columnMetrics);
	}

	/** 以给定维度为行、所有指标为列得到矩阵 */
	public ReportConfig[][] getMatrixByDimensions(
			Dimension... columnDimensions) {
		return getMatrix(columnDimensions, getMetrics(false));
	}

	/* 获得矩阵 */
	public ReportConfig[][] getMatrix(Dimension[] rowDimensions,
			Metric... columnMetrics) {
		// 构造二维数组
		ReportConfig[][] response = (ReportConfig[][]) Array.newInstance(
				ReportConfig.class, new int[] { rowDimensions.length,
						columnMetrics.length });

		// Rows follow rowDimensions and columns follow columnMetrics; a combination with no spec
		// stays null.
		for (int i = 0; i < rowDimensions.length; i++) {
			response[i] = new ReportConfig[columnMetrics.length];// 初始化数组行
			// 获得当前行的数据集合
			for (int j = 0; j < columnMetrics.length; j++) {
				response[i][j] = (ReportConfig) specs.get(hashKey(
						rowDimensions[i], columnMetrics[j]));
			}
		}

		return response;
	}

	/** 根据名字在此矩阵的数据集中查找某个指标 */
	public Metric findMetric(String name) {
		return (Metric) metricsByName.get(name);
	}

	/**
	 * 获得指标列表。
	 * 
	 * @param sort
	 *            true--对指标按名称字母顺序排序；false--不排序，默认的请使用false
	 */
	public Metric[] getMetrics(boolean sort) {
		Metric[] ms = (Metric[]) metrics.toArray(new Metric[metrics.size()]);
		if (sort) {Arrays.sort(ms);}
		return ms;
	}

	/** 此矩阵中的维度数组。不对维度进行字母序排序 */
	public Dimension[] getDimensionsArray() {
		return getDimensions(false);
	}

	/** 此矩阵中的指标数组。不对指标进行字母序排序 */
	public Metric[] getMetricsArray() {
		return getMetrics(false);
	}
}
