/*
 * Adapts TreeBuilder to the ValueExtractor interface: the six-argument constructor configures the
 * builder and its root parent value, and extract returns the built list of root nodes.
 */
package com.dorroro.dbtree;

import com.dorroro.db.ValueExtractor;

import java.sql.ResultSet;
import java.util.List;

/**
 * 本类的作用见接口说明
 */

public class TreeResultMapper implements ValueExtractor {
  private TreeBuilder mapper;

  /**
   * Leaves mapper unset, so buildTree needs the other constructor.
   */
  public TreeResultMapper() {
  }

  public TreeResultMapper(String idCol, String nameCol, String pIdCol, String orderCol, String groupCol,
      String parentValue) {
    mapper = new TreeBuilder(idCol, nameCol, pIdCol, orderCol, groupCol);
    mapper.setParentValue(parentValue);
  }

  public List buildTree(ResultSet rs) throws Exception{
    return mapper.buildTree(rs);
  }

  /**
   * 实现接口的方法
   */
  @Override
  public Object extract(ResultSet rs) throws Exception{
    return buildTree(rs);
  }
}
