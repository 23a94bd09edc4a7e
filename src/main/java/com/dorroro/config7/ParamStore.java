/*
 * Implements RowIterator with no rows: the constructor stores the given column names by position,
 * getHeaders returns those entries, and hasNext, getRowCount and getRow always report nothing.
 */
package com.dorroro.config7;

import com.dorroro.fileimport.RowIterator;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class ParamStore implements RowIterator {

	private Integer limit = null;
	private Integer offset = null;
	private Set keys = null;
	private Integer count = null;
	private Map extras = new HashMap();
	private Map values = new Hashtable();
	private Integer version;

	/**
	 * Each column name is stored under its zero-based index, so "a","b" become 0→"a" and 1→"b"; a
	 * null or empty array leaves the map empty.
	 */
	public ParamStore(File resource, Map batches, String... cols) {
		if (null != cols && cols.length > 0) {
			for (int i = 0; i < cols.length; i++) {
				this.values.put(i, cols[i]);
			}
		}
	}

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public Map getRow() {
		return null;
	}

	@Override
	public Set getHeaders() {
		// Returns index-to-name Map.Entry pairs, not bare names, as a live view of the Hashtable.
		return this.values.entrySet();
	}
}
