package com.dorroro.model4;

import java.util.List;

/**
 * Java Beans object representing a paged collection of items.
 */
@SuppressWarnings({ "rawtypes"})
public class QueryResult {
	private java.lang.String title;

	private long id; 
	// Raw list, null until setItems is called; the reference is stored as given.
	private List items;
	
	// The paging fields are stored independently and nothing here derives one from another. For
	// example, 45 items at a page size of 20 span 3 pages only if the caller also sets pageCount
	// to 3.
	private int pageNumber;
	private int pageSize;
	private int pageCount;
	// total and offset are long while the page fields are int, so counts beyond the int range fit
	// only here.
	private long total;
	private long offset;
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @param pageNumber the pageNumber to set
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(java.lang.String title) {
		this.title = title;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Gets the title of the collection.
	 * @return The title
	 */
	public java.lang.String getTitle() {
		return title;
	}

	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * @return the offset
	 */
	public long getOffset() {
		return offset;
	}
	/**
	 * @param offset the offset to set
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}
	
	/**
	 * @param pageCount the pageCount to set
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(long total) {
		this.total = total;
	}

	/**
	 * Gets the items of the collection.
	 * @return The items
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Gets the total item count.
	 * @return The total
	 */
	public long getTotal() {
		return total;
	}
	/**
	 * Gets the page index of this collection.
	 * @return The index
	 */
	public int getPageNumber() {
		return pageNumber;
	}
	/**
	 * Gets the page size of this collection.
	 * @return The page size
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Gets the page count of this collection.
	 * @return The page count
	 */
	public int getPageCount() {
		return pageCount;
	}


}
