package com.dorroro.model4;

import com.dorroro.web2.ValidationRule;

import java.io.Serializable;

/**
 * <p>Represents a column with sort order, page index, title and weight.</p> 
 * 
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class Column2 extends ValidationRule implements Serializable {
	private int sortOrder2;
	private java.lang.String title2;
	private int pageIndex;
	private int weight;
	private Long identifier;

	/**
	 * @param sort the sort to set
	 */
	public void setSortOrder(int sort) {
		this.sortOrder2 = sort;
	}
	/**
	 * @param page the page to set
	 */
	public void setPageIndex(int page) {
		this.pageIndex = page;
	}
	

	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	/**
	 * Compares two columns for identity (ignores all other fields).
	 * @param obj Any object that is a column
	 * @return True if identical, false if different
	 */
	@Override
	public boolean equals(Object obj) {
        // Identity rests on getId alone. A column with a null id never equals anything, not even
        // itself.
        if(obj == null || obj instanceof Column2 == false || getId() == null) {
			return false;
		}
        Column2 that = (Column2)obj;
		// Both ids must be non-null and equal; sort order, title, page index and weight play no
		// part.
		if(that.getId() == null || getId().equals(that.getId()) == false) {
			return false;
		}
		return true;
	}
	
	/**
	 * @param title2 the title to set
	 */
	public void setTitle2(java.lang.String title2) {
		this.title2 = title2;
	}

	/**
	 * Gets the sort order.
	 * @return The sort order
	 */
	public int getSortOrder2() {
		return sortOrder2;
	}

	/**
	 * Gets the page on which the column appears.
	 * @return The page index
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * Gets the title.
	 * @return The display title
	 */
	public java.lang.String getTitle2() {
		return title2;
	}


	public int getWeight() {
		return weight;
	}
	
}
