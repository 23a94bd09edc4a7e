/*
 * Tree node used by TreeQueryMapper and TreeUtils, carrying id, parent id, name, group labels,
 * expanded and selected flags, extra attributes and a child list. TreeUtils places an item under a
 * parent when the item's parentItemId equals the parent's itemId and its group equals the parent's
 * parentGroup.
 */
package com.dorroro.tree;

import com.dorroro.util5.CaseInsensitiveMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeItem {
	private String itemId;//项id
	private String parentItemId;//父项id
	private String itemName;//指定项名称
	/**
	 * Both group fields default to "1", so items never given groups match each other in TreeUtils.
	 */
	private String parentGroup = "1";//父分组
	private String group = "1";//所属分组
	/**
	 * Boxed Boolean flags default to false; the setters also accept null.
	 */
	private Boolean expanded = false;
	private Boolean selected = false;
	private Map attributes = new CaseInsensitiveMap(true);
	private List children;
	public TreeItem() {
		children = new ArrayList();
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * No back link to the parent is kept, unlike TreeNode.
	 */
	public void addChild(TreeItem node) {
		children.add(node);
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setItemId(String string) {
		itemId = string;
	}

	public void putAttribute(String attr, String value) {
		attributes.put(attr, value);
	}

	/**
	 * Replaces the list itself, so the caller's list is then shared with this item.
	 */
	public void setChildren(List children) {
		this.children = children;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public String getParentItemId() {
		return parentItemId;
	}

	public void setExpanded(Boolean expanded) {
		this.expanded = expanded;
	}

	public void addChildren(List list) {
		this.children.addAll(list);
	}

	public void setParentItemId(String id) {
		parentItemId = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String name) {
		itemName = name;
	}

	public String getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(String parentGroup) {
		this.parentGroup = parentGroup;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void removeAttribute(String key) {
		this.attributes.remove(key);
	}

	public Boolean getExpanded() {
		return expanded;
	}

	public Set getAttributeEntries() {
		return attributes.entrySet();
	}

	public List getChildren() {
		return children;
	}
}
