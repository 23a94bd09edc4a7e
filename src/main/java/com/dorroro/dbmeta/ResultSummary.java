/*
 * Plain mutable holder for a label, a kind, a count and a raw Map of entries; count is set on its
 * own and is not derived from or checked against the map's size.
 */
package com.dorroro.dbmeta;

import java.util.Map;

public class ResultSummary {
	private String label;
	private int count;
	private String kind;
	private Map entries;

	public String getLabel() {
		return label;
	}

	public void setEntries(Map entries) {
		this.entries = entries;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getKind() {
		return kind;
	}

	public Map getEntries() {
		return entries;
	}
}
