/*
 * Reads column 1 of the first row as a Long, giving null for no rows or SQL NULL.
 */
package com.dorroro.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *数字结果集处理类，返回Long类型的值。
 */
public class LongHandler implements ValueExtractor{
    public Long readLong(ResultSet rs) throws SQLException {
        Long value = null;
        if (rs.next()) {
          // getObject detects NULL, which getLong alone would turn into 0.
          if(rs.getObject(1)==null){
            return null;
          }
            value = rs.getLong(1);
        }
        return value;
    }
  @Override
  public Object extract(ResultSet rs) throws Exception {
      return readLong( rs);
  }
}
