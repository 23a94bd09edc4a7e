/*
 * Reads column 1 of every row into a long array; an empty result gives a zero-length array, not
 * null.
 */
package com.dorroro.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 把结果集第一列读取为long数组。
 */
public class LongArrayHandler implements ValueExtractor  {
  public long[] readLongArray(ResultSet rs) throws SQLException {
    List list = new ArrayList();
    while (rs.next()) {
      // SQL NULL becomes 0 here, since getLong returns 0 for it.
      list.add(new Long(rs.getLong(1)));
    }
    long[] lngs = new long[list.size()];
    for (int i = 0; i < lngs.length; i++) {
      lngs[i] = ((Long) list.get(i)).longValue();
    }
    return lngs;
  }
  @Override
  public Object extract(ResultSet rs) throws Exception {
    return readLongArray(rs);
  }
}
