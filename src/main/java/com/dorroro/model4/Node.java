/*
 * Holds a tree node's id, name, parent id and child list. The list is set as a whole through
 * setChildren rather than built up one child at a time.
 */
package com.dorroro.model4;

import java.util.List;

@SuppressWarnings({"unchecked","javadoc"})
public class Node {

	private long id;
	private String name;
	private long parentId;
	// Null until setChildren is called.
	private List children;

	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setChildren(List children) {
		this.children = children;
	}
	public String getName() {
		return name;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public long getParentId() {
		return parentId;
	}
	public List getChildren() {
		return children;
	}
}
