/*
 * Reads column 1 of the first row as a Double, giving null for no rows or SQL NULL.
 */
package com.dorroro.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 返回double类型数据的结果集处理。
 */
public class DoubleHandler implements ValueExtractor {
  public Double readDouble(ResultSet rs) throws SQLException {
    Double value = null;
    if (rs.next()) {
      Object val = rs.getObject(1);
      // getObject is checked because JDBC getDouble returns 0 for NULL.
      if (val == null) {
        return null;
      }
      value = new Double(rs.getDouble(1));
    }
    return value;
  }

  @Override
  public Object extract(ResultSet rs) throws Exception {
    return readDouble(rs);
  }
}
