/*
 * Base dimension with a key and an optional display label, whose subclasses supply the name used
 * for ordering. Sorting goes from compareTo to compareWith, which compares names. ReportMatrix
 * builds its spec map keys from this class's key-based hashCode.
 */
package com.dorroro.reportgen;

/** 维度实体 */
public abstract class Dimension implements Comparable {
	private String key;
	private String label;

	/**
	 * 与另一个维度进行比较的方法
	 * 
	 * @param other
	 *            另一个维度
	 * @return <0--this<other; 0--this=other; >0--this>other
	 */
	public int compareWith(Dimension other) {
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
		// Null names sort first: a null name against "b" gives -1, "b" against a null name gives
		// 1, and two non-null names use plain String order.
		return this.getName().compareTo(other.getName());
	}

	/** 得到此实体的名称，用于排序比较 */
	abstract public String getName();

	/** 设置此dim的key */
	public void setKey(String key) {
		this.key = key;
	}

	/** 得到此维度的key */
	public String getKey() {
		return key;
	}

	/** 设置供客户端呈现的标签 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 得到显示标签，如果没有显示标签，则用默认的Key
	 * 
	 * @return String
	 */
	public String getDisplayLabel() {
		if (label == null || label.trim().length() == 0) {
			return getKey();
		}
		return label;
	}

	@Override
	public int compareTo(Object o) {
		return compareWith((Dimension) o);
	}

	@Override
	public int hashCode() {
		// Dimensions with equal keys hash alike, so ReportMatrix finds the same cell for either of
		// them; a null key falls back to identity hashing.
		if (key == null) {
			return super.hashCode();
		}
		return key.hashCode();
	}
}
