/*
 * Holds one numeric limit for a config; ReportMatrix.addSpec reads it to raise the matrix maximum.
 */
package com.dorroro.reportgen;

/** 配置的数值 */
public class Limit {
	private Number value;

	public Number getValue() {
		return value;
	}

	public void setValue(Number value) {
		this.value = value;
	}
}
