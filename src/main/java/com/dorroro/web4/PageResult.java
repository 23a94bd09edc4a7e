/*
 * Pairs a PageQuery with the records for that page. getRecords returns a new empty list instead of
 * null when no records were set, so callers can iterate without a null check.
 */
package com.dorroro.web4;

import java.util.ArrayList;
import java.util.List;

public class PageResult {
	private PageQuery pageInfo = null;
	private List records = null;

	public List getRecords() {
		if (this.records == null)
			return new ArrayList();
		return this.records;
	}

	public void setPageInfo(final PageQuery pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setRecords(List records) {
		this.records = records;
	}

	public PageQuery getPageInfo() {
		return this.pageInfo;
	}


}
