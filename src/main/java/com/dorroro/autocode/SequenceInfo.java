/*
 * Holds one sequence query row: count of zero means the sequence must be created; value becomes
 * the code's sequence.
 */
package com.dorroro.autocode;

/**
 * 序列信息
 *
 */
public class SequenceInfo {
	private String value;
	private Integer count;

	public String getValue() {
		return value;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getCount() {
		return count;
	}
}
