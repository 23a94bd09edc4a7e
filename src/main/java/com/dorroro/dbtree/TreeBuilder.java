package com.dorroro.dbtree;

import com.dorroro.db.ResultSetReader;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the tree in one pass over the result set. Rows can come before or after their parent.
 * Children whose parent has not been read yet wait in pendingChildren under the parent's key.
 */
public class TreeBuilder {
  private String parentValue = null;// 查询树时关心的parentValue值
  private String idColumn; // id栏位名
  private String nameColumn; // 名称栏位名
  private String parentColumn; // 双亲id栏位名
  private String orderColumn; // 节点顺序号名
  private String groupColumn;// 分组号

  public TreeBuilder(String idColumn, String nameColumn, String parentColumn) {
    this(idColumn, nameColumn, parentColumn, null, null);
  }

  public TreeBuilder(String idColumn, String nameColumn, String parentColumn, String orderColumn, String groupColumn) {
    this.idColumn = idColumn;
    this.nameColumn = nameColumn;
    this.parentColumn = parentColumn;
    this.orderColumn = orderColumn;
    this.groupColumn = groupColumn;
  }

  public String getParentValue() {
    return parentValue;
  }

  public List buildTree(ResultSet rs) throws Exception{
    List treeList = new ArrayList(); // 定义树列表
    Map itemMap = new HashMap();

    ResultSetMetaData rsmd = rs.getMetaData(); // 获得结果集中的元信息
    int cols = rsmd.getColumnCount();

    String colNames[];
    List cList = new ArrayList();
    Map pendingChildren = new HashMap(); // 双亲尚未出现的节点，key为双亲键，value为List(childNode * n)
    // Columns other than the five structural ones become node attributes. Matching ignores case,
    // and an unset order or group column excludes nothing.
    for (int i = 1; i <= cols; i++) { // 获得除_id、_name、_parentid、顺序号、分组号外其他栏位名
      String colName = ResultSetReader.columnLabelOrName(rsmd,i);
      if (!colName.equalsIgnoreCase(idColumn) && !colName.equalsIgnoreCase(nameColumn)
          && !colName.equalsIgnoreCase(parentColumn) && !colName.equalsIgnoreCase(orderColumn)
          && !colName.equalsIgnoreCase(groupColumn)) {
        cList.add(colName);
      }
    }

    colNames = (String[]) cList.toArray(new String[cList.size()]);
    while (rs.next()) { // 遍历结果集
      TreeNode node = new TreeNode();
      node.setItemId(rs.getString(idColumn));
      node.setItemName(rs.getString(nameColumn));
      node.setParentItemId(rs.getString(parentColumn));
      // 如果parentid等于parentValue，则为树的根节点，直接加到列表中
      // 如果双亲id不在树中，加到pendingChildren中
      // 如果双亲id在树中，直接加到该双亲的子节点中
      if (StringUtils2.isEqual(node.getParentItemId(), parentValue, true)) {
        treeList.add(node);
      } else {
        // With a group column, the parent key is the group value, "_", then the parent id, e.g.
        // group "g1" and parent "5" give "g1_5". Without one, it is just "5".
        String parentKey = new StringBuilder(String.valueOf(StringUtils2.isEmpty(groupColumn) ? "" : new StringBuilder(String
            .valueOf(rs.getString(groupColumn))).append("_").toString())).append(node.getParentItemId()).toString();
        TreeNode parent = (TreeNode) itemMap.get(parentKey);
        if (parent != null) {
          parent.addChild(node);
        } else {
          List childrenList = (List) pendingChildren.get(parentKey);
          if (childrenList == null) {
            childrenList = new ArrayList();
            pendingChildren.put(parentKey, childrenList);
          }
          childrenList.add(node);
        }
      }
      node.setOrder(StringUtils2.isEmpty(orderColumn) ? "" : rs.getString(orderColumn));
      // The node's own key is built the same way from the group value, e.g. group "g1" and id "7"
      // give "g1_7".
      String nodeKey = new StringBuilder(String.valueOf(StringUtils2.isEmpty(groupColumn) ? "" : new StringBuilder(String
          .valueOf(rs.getString(groupColumn))).append("_").toString())).append(node.getItemId()).toString();
      itemMap.put(nodeKey, node);

      // 如果已经遍历过子节点，将子节点添到该节点中
      if (pendingChildren.containsKey(nodeKey)) {
        node.addChildren((List) pendingChildren.remove(nodeKey));
      }

      for (int i = 0; i < colNames.length; i++) { // 对其他的栏位给予设置
        String attr = rs.getString(colNames[i]);
        if (attr == null)
          attr = "";
        node.putAttribute(colNames[i], attr);
      }
    }

    // Rows whose parent key never shows up stay in pendingChildren and cannot be reached from the
    // returned roots.
    return treeList;
  }

  public void setParentValue(String parentValue) {
    this.parentValue = parentValue;
  }

}
