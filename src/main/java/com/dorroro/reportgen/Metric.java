/*
 * Base metric with a key and an optional display label, ordered by the name that subclasses
 * supply. compareTo delegates to compareWith, and hashCode follows the key so that ReportMatrix
 * can find a cell by metric.
 */
package com.dorroro.reportgen;

/** 数据额度 */
public abstract class Metric implements Comparable {
	private String key;
	private String label;

	/**
	 * 与另一个指标进行大小比较
	 * 
	 * @return <0--本指标小于另一个指标；=0--本指标等于另一个指标；>0--本指标大于另一个指标。
	 */
	public int compareWith(Metric other) {
		// 判断名称是否为null
		if (this.getName() == null) {
			if (other.getName() == null) {
				return 0;
			} else {
				return -1;
			}
		}

		if (other.getName() == null) {
			return 1;
		}
		// Null names sort first, so sorting a list with one unnamed metric puts it at index 0.
		return this.getName().compareTo(other.getName());
	}

	/** 得到此实体的名称，用于排序比较 */
	abstract public String getName();

	/** 设置此指标的key */
	public void setKey(String key) {
		this.key = key;
	}

	/** 得到此指标的key */
	public String getKey() {
		return key;
	}

	/** 设置供客户端呈现的标签 */
	public void setLabel(String label) {
		this.label = label;
	}

	/** 返回显示标签，如果没有显示标签，则用默认的Key */
	public String getDisplayLabel() {
		if (label == null || label.trim().length() == 0) {
			return getKey();
		}
		return label;
	}

	@Override
	public int compareTo(Object o) {
		return compareWith((Metric) o);
	}

	@Override
	public int hashCode() {
		// Metrics with equal keys hash alike; a null key falls back to identity hashing.
		if (key == null) {
			return super.hashCode();
		}
		return key.hashCode();
	}
}
