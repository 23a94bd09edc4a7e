/*
 * Turns the rows of a JDBC result set into a forest of TreeItem objects, with every column name
 * set through the constructor or setters. buildTree makes one item per row, sends rows whose
 * parent id matches rootValue to a root list and all others to a pending list, and copies the
 * remaining columns in as attributes. TreeUtils.attachChildren then links pending items under
 * roots by parent id and group. extract delegates to buildTree so the class can serve as a
 * ValueExtractor.
 */
package com.dorroro.dbmapper;

import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.util5.StringUtils2;
import com.dorroro.tree.TreeItem;
import com.dorroro.tree.TreeUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class TreeQueryMapper implements ValueExtractor {
	protected String idColumn; // 唯一id列名
	protected String nameColumn; // 名称列名
	protected String parentIdColumn; // 父亲id列名
	protected String parentGroupColumn; // 父亲组列名
	protected String groupColumn; // 树状组列名
	protected String expandedColumn; // 用于控制孩子节点的展开
	protected String selectedColumn; // 用于柔性控制树状关系的选择
	/**
	 * Parent id value that marks a row as a root.
	 */
	protected String rootValue; // 根节点的参数值

	public TreeQueryMapper(String idColumn, String nameColumn, String parentIdColumn, String parentGroupColumn,
			String groupColumn, String expandedColumn, String selectedColumn, String rootValue) {
		this.idColumn = idColumn;
		this.nameColumn = nameColumn;
		this.parentIdColumn = parentIdColumn;
		this.parentGroupColumn = parentGroupColumn;
		this.groupColumn = groupColumn;
		this.expandedColumn = expandedColumn;
		this.selectedColumn = selectedColumn;
		this.rootValue = rootValue;
	}

	// getter and setter
	public String getIdColumn() {
		return idColumn;
	}

	public List buildTree(ResultSet rs) throws Exception {
		List rootItemList = new ArrayList(); // 定义树列表
		List itemList = new ArrayList();

		ResultSetMetaData rsmd = rs.getMetaData(); // 获得结果集中的元信息
		int cols = rsmd.getColumnCount();

		List attrList = new ArrayList();
		// Columns named as the id, parent id, name, expanded or selected column are left out; the
		// group and parent group columns are kept, so they also become attributes. A null column
		// setting excludes nothing, since equalsIgnoreCase(null) is false.
		for (int i = 1; i <= cols; i++) { // 获得除_id、_name、_parentid外其他栏位名
			String colName = ResultSetReader.columnLabelOrName(rsmd, i);
			if (!colName.equalsIgnoreCase(getIdColumn()) && !colName.equalsIgnoreCase(getParentIdColumn())
					&& !colName.equalsIgnoreCase(getRootValue()) && !colName.equalsIgnoreCase(getNameColumn())
					&& !colName.equalsIgnoreCase(getExpandedColumn()) && !colName.equalsIgnoreCase(getSelectedColumn())) {
				attrList.add(colName);
			}
		}

		while (rs.next()) { // 遍历结果集
			TreeItem item = new TreeItem();
			// The id, name and parent id columns must exist in the result set, or getString by
			// label fails.
			item.setItemId(rs.getString(getIdColumn()));
			item.setItemName(rs.getString(getNameColumn()));
			item.setParentItemId(rs.getString(getParentIdColumn()));

			String value;
			// Group columns are optional: when the column is unset or the row's value is empty,
			// the item keeps TreeItem's default group "1".
			if (!StringUtils2.isEmpty(getParentGroupColumn())) {
				value = rs.getString(getParentGroupColumn());
				if (!StringUtils2.isEmpty(value)) {
					item.setParentGroup(value);
				}
			}
			if (!StringUtils2.isEmpty(getGroupColumn())) {
				value = rs.getString(getGroupColumn());
				if (!StringUtils2.isEmpty(value)) {
					item.setGroup(value);
				}
			}
			if (!StringUtils2.isEmpty(getExpandedColumn())) {
				value = rs.getString(getExpandedColumn());
				if (!StringUtils2.isEmpty(value)) {
					// Only the exact string "true" gives true; "TRUE" or "1" give false.
					item.setExpanded("true".equals(value) ? true : false);
				}
			}
			if (!StringUtils2.isEmpty(getSelectedColumn())) {
				value = rs.getString(getSelectedColumn());
				if (!StringUtils2.isEmpty(value)) {
					item.setSelected("true".equals(value) ? true : false);
				}
			}
			// 如果parentid等于rootValue，则为树的根节点，加到根列表中
			// 否则加到itemList中
			if (StringUtils2.isEqual(item.getParentItemId(), getRootValue(), true)) {
				rootItemList.add(item);
			} else {
				itemList.add(item);
			}

			for (int i = 0; i < attrList.size(); i++) { // 对其他的栏位给予设置
				String attrKey = (String) attrList.get(i);
				String attr = rs.getString(attrKey);
				// Null column values are stored as empty strings.
				if (attr == null)
					attr = "";
				item.putAttribute(attrKey, attr);
			}
		}

		// 没有根节点时，所有节点都作为根节点
		if (rootItemList.size() == 0) {
			rootItemList = itemList;
			itemList = new ArrayList();
		}

		return TreeUtils.attachChildren(rootItemList, itemList);
	}

	public void setIdColumn(String idColumn) {
		this.idColumn = idColumn;
	}

	@Override
	public Object extract(ResultSet rs) throws Exception {
		return buildTree(rs);
	}

	public String getNameColumn() {
		return nameColumn;
	}

	public void setNameColumn(String nameColumn) {
		this.nameColumn = nameColumn;
	}

	public String getParentIdColumn() {
		return parentIdColumn;
	}

	public void setParentIdColumn(String parentIdColumn) {
		this.parentIdColumn = parentIdColumn;
	}

	public String getParentGroupColumn() {
		return parentGroupColumn;
	}

	public void setParentGroupColumn(String parentGroupColumn) {
		this.parentGroupColumn = parentGroupColumn;
	}

	public String getGroupColumn() {
		return groupColumn;
	}

	public void setGroupColumn(String groupColumn) {
		this.groupColumn = groupColumn;
	}

	public String getExpandedColumn() {
		return expandedColumn;
	}

	public void setExpandedColumn(String expandedColumn) {
		this.expandedColumn = expandedColumn;
	}

	public String getSelectedColumn() {
		return selectedColumn;
	}

	public void setSelectedColumn(String selectedColumn) {
		this.selectedColumn = selectedColumn;
	}

	public String getRootValue() {
		return rootValue;
	}

	public void setRootValue(String rootValue) {
		this.rootValue = rootValue;
	}
}
