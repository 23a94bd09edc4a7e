/*
 * Node of a tree built by TreeBuilder, holding the row's id, name, parent id, order value and
 * extra column values as attributes, plus its children and a link back to its parent.
 */
package com.dorroro.dbtree;

import com.dorroro.util5.CaseInsensitiveMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeNode {
  private String itemId;
  private String itemName;
  private String parentItemId;
  private String order;// 孩子节点的顺序
  private TreeNode parent;
  private Map attributes = new CaseInsensitiveMap(true);
  private List children = new ArrayList();

  public TreeNode() {
  }

  public String getItemId() {
    return itemId;
  }

  public void addChild(TreeNode node) {
    children.add(node);
    // Sets the back link read by getParent; parentItemId is left unchanged, and adding the same
    // node twice lists it twice.
    node.parent = this;
  }

  public void setItemId(String string) {
    itemId = string;
  }

  /**
   * 此方法用于在生成树的过程中设置附加属性
   */
  public void putAttribute(String attr, String value) {
    attributes.put(attr, value);
  }

  public void addChildren(List list) {
    for (int i = 0; i < list.size(); i++) {
      addChild((TreeNode) list.get(i));
    }
  }

  public String getItemName() {
    return itemName;
  }

  public void setItemName(String name) {
    itemName = name;
  }

  public String getParentItemId() {
    return parentItemId;
  }

  public void setParentItemId(String id) {
    parentItemId = id;
  }

  public String getAttribute(String attr) {
    return (String) attributes.get(attr);
  }

  public Set getAttributeEntries() {
    return attributes.entrySet();
  }

  /**
   * Returns the live map, so callers' changes alter the node's attributes.
   */
  public Map getAttributes() {
    return attributes;
  }

  public void setOrder(String s) {
    order = s;
  }

  /**
   * Nodes added straight to this live list get no parent link.
   */
  public List getChildren() {
    return children;
  }

  public String getOrder() {
    return order;
  }

  public TreeNode getParent() {
    return parent;
  }

}
