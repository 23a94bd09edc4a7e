/*
 * Holds one node of a folder tree: its id, name, depth and parent id, plus a child list that is
 * created on the first addChild call.
 */
package com.dorroro.model4;

import java.util.ArrayList;
import java.util.List;

/**
 * Java Beans object for a node with child nodes.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class Folder {

	private Long id;
	private String name;
	private int depth;
	private Long parentId;

	// Stays null until a child is added, so getChildren returns null for a leaf.
	private List children = null;

	public Long getId() {
		return id;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void addChild(Folder child) {
		if (children == null)
			children = new ArrayList();

		children.add(child);
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public int getDepth() {
		return depth;
	}

	public List getChildren() {
		return children;
	}

	public Long getParentId() {
		return parentId;
	}
}
