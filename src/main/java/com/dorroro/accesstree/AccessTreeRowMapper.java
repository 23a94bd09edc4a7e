/*
 * Turns the rows of a hierarchical query into trees of TreeNode objects and returns only the
 * top-level nodes. Five configured column names pick out the id, text, parent key, level and scope
 * columns, and every other column is copied onto each node as a string attribute. Later rows find
 * their parent through a map of nodes already read, so a parent row must come before its children.
 */
package com.dorroro.accesstree;

import com.dorroro.dbtree.TreeNode;
import com.dorroro.dbtree.TreeResultMapper;

import java.util.ArrayList;

/** Handles recursive table queries (hierarchies). 
 */
@SuppressWarnings({"unchecked","rawtypes"})
class AccessTreeRowMapper extends TreeResultMapper {

	final AccessTreeProvider owner;
	// Parent key value that marks a row as top-level.
	private String rootKey = null;

	private String idColumn;
	private String textColumn;
	private String keyColumn;
	private String levelColumn;
	private String scopeColumn;
	
	public AccessTreeRowMapper(AccessTreeProvider owner, String id, String text, String key, String order, String scope, String rootKey) {
		this.owner = owner;
		this.idColumn = id;
		this.textColumn = text;
		this.keyColumn = key;
		this.levelColumn = order;
		this.scopeColumn = scope;
		this.rootKey = rootKey;
	}
	
	/** Builds a tree structure from a database table. */
	@Override
	public java.util.List buildTree(java.sql.ResultSet rs)  throws Exception {
		java.util.List rootElems = new java.util.ArrayList();
		java.util.Map nodeMap = new java.util.HashMap();
		
		java.sql.ResultSetMetaData meta = rs.getMetaData();
		java.util.List<String> addColNames = new ArrayList<String>();
		for(int i = 1; i <= meta.getColumnCount(); i++) {
			// filter out standard columns
			String colName = com.dorroro.db.ResultSetReader.columnLabelOrName(meta, i);
			// Names are compared ignoring case, and a null configured name excludes no column.
			if(colName.equalsIgnoreCase(this.idColumn) == false
				&&colName.equalsIgnoreCase(this.textColumn) == false
				&&colName.equalsIgnoreCase(this.keyColumn) == false
				&&colName.equalsIgnoreCase(this.levelColumn) == false
				&&colName.equalsIgnoreCase(this.scopeColumn) == false
			) {
				// put all remaining columns to the result items
				addColNames.add(colName);
			}
		}
		
		String[] additionalCols = new String[addColNames.size()];
		additionalCols = addColNames.toArray(additionalCols);
		
		// loop result rows
		while(rs.next()) {
			TreeNode node = new TreeNode();
			
			// standard attributes
			node.setItemId(rs.getString(this.idColumn));
			node.setItemName(rs.getString(this.textColumn));
			node.setParentItemId(rs.getString(this.keyColumn));

			// Rows matching rootKey become roots and are never attached under another node.
			if(com.dorroro.util5.StringUtils2.matches(node.getParentItemId(), this.rootKey, true)) {
				// add root elements separately
				rootElems.add(node);
			} else {
				// find parent node
				String scopeKeyName = com.dorroro.util5.StringUtils2.isEmpty(this.scopeColumn) ? node.getParentItemId() : rs.getString(this.scopeColumn) + "_" + node.getParentItemId(); 
				// With a scope column the lookup key is scope value, underscore and parent id, so
				// scope "A" with parent "7" gives "A_7". If no such parent has been stored yet,
				// the node is attached nowhere and is missing from the result.
				TreeNode parentNode = (TreeNode) nodeMap.get(scopeKeyName);
				if(parentNode != null) {
					parentNode.addChild(node);
				}
			}
			String key;
			if(com.dorroro.util5.StringUtils2.isEmpty(this.levelColumn)) {
				// No level column present - key by item id only
				node.setOrder("");
				key = node.getItemId();
			} else {
				node.setOrder(rs.getString(levelColumn));
				// The stored key is level value, underscore and id, so a child finds this node
				// only when its scope value equals this level value. Without a scope column, the
				// plain id is used.
				key = com.dorroro.util5.StringUtils2.isEmpty(this.scopeColumn) ? node.getItemId() : node.getOrder() + "_" + node.getItemId();
			}
			// A repeated key replaces the earlier node for later lookups.
			nodeMap.put(key, node);
			
			// custom attributes
			for(String col : additionalCols) {
				String value = rs.getString(col);
				// A SQL NULL becomes an empty string, so attributes are never null.
				if(value == null) {
					// avoid null values
					value = "";
				}
				node.putAttribute(col, value);
			}
			// A checked node marks every ancestor as checked. For example, a checked leaf c under
			// b under root a sets checked on both b and a.
			if("true".equalsIgnoreCase(node.getAttribute("checked"))) {
				// flag parents selected
				TreeNode parent = node.getParent();
				while(parent != null) {
					if(("true".equalsIgnoreCase(parent.getAttribute("checked"))) == false) {
						parent.putAttribute("checked", "true");
					}
					parent = parent.getParent();
				}
			}
		}
		return rootElems;
	}


}
