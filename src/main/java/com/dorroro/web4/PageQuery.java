/*
 * Holds paging and sort state for a list query. bindRequest fills page number, page size and sort
 * from request parameters. setRecordCount derives the page count, and getOffset turns page number
 * and size into a starting row. The page, size and record-count setters ignore out-of-range
 * values, so those fields keep their previous values.
 */
package com.dorroro.web4;

import com.dorroro.util5.StringUtils2;

import javax.servlet.ServletRequest;

public class PageQuery {
	private int pageNo = 1;
	/**
	 * The default MAX_VALUE keeps every record on one page until a size is set.
	 */
	private int pageSize = Integer.MAX_VALUE;
	/**
	 * Stays -1 until setRecordCount computes it.
	 */
	private int pageCount = -1;
	private int recordCount = 0;
	private String orderField = "";
	private String orderType = "asc";
	private int selectedRow = -1;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(final int pageNo) {
		if (pageNo < 1)
			return;
		this.pageNo = pageNo;
	}

	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}

	public void bindRequest(ServletRequest request) {
		Integer page = StringUtils2.toInteger(request.getParameter("page"));
		setPageNo(page != null && page > 0 ? page : 1);
		// Size comes from the first of _pageSize, pageSize and rows for which toInteger gives
		// non-null. Missing or non-positive values fall back to 15.
		Integer pageSize = StringUtils2.toInteger(request.getParameter("_pageSize"));
		if (pageSize == null)
			pageSize = StringUtils2.toInteger(request.getParameter("pageSize"));
		if (pageSize == null)
			pageSize = StringUtils2.toInteger(request.getParameter("rows"));

		setPageSize(pageSize != null && pageSize > 0 ? pageSize : 15);
		// orderType and orderField take precedence over order and sort, and empty values leave the
		// current sort unchanged.
		String order = request.getParameter("orderType");
		if (order == null)
			order = request.getParameter("order");
		String sort = request.getParameter("orderField");
		if (sort == null)
			sort = request.getParameter("sort");
		if (!StringUtils2.isEmpty(order))
			setOrderType(order);
		if (!StringUtils2.isEmpty(sort))
			setOrderField(sort);
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		if (pageSize <= 0)
			return;
		this.pageSize = pageSize;
	}

	public void setRecordCount(int recordCount) {
		if (recordCount < 0)
			return;
		this.recordCount = recordCount;
		// Uses the current pageSize, so set the size before the record count. This is ceiling
		// division: 31 records at size 15 give pc=2 with remainder 1, so 3 pages, while 30 records
		// give 2 pages and 0 records give 0.
		int pc = this.recordCount / this.pageSize;
		this.pageCount = this.recordCount % this.pageSize != 0 ? pc + 1 : pc;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	public int getOffset() {
		// For example, page 3 at size 15 starts at row 30.
		return (this.pageNo - 1) * this.pageSize;
	}

	public String getOrderField() {
		return orderField;
	}

	public String getOrderType() {
		return orderType;
	}

	public int getSelectedRow() {
		return selectedRow;
	}
}
